package com.peldenia.pt.pages.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldenia.pt.R;
import com.peldenia.pt.api.TipsModel;

import dt.peldenia.com.basemodule.util.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.crosswall.photo.pick.PickPhotosActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * Chat with a doctor against the stand-ins: text and a picture reach the doctor's side of the IM server (the picture
 * through the upload server), the doctor's reply arrives over the socket into the open chat and a blank text is not
 * sent. The input row's controls are tapped on screen: the touch goes to whatever lies at their centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatActivityTest {

    /**
     * Started once for the class; each test uses its own patient and doctor ids, so inboxes from
     * different tests do not mix.
     */
    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    /** The extras the order and message screens give the chat (ChatActivity.buildArgs). */
    private static Intent chatWith(String doctorId, String serviceId) {
        // The session id is doctorId&serviceId, for example "d-21&s-21", and the order id is
        // "o-s-21".
        Bundle args = new Bundle();
        args.putString(ChatActivity.ARG_SESSION_ID, doctorId + "&" + serviceId);
        args.putString(ChatActivity.ARG_TO_ID, doctorId);
        args.putString(ChatActivity.ARG_SERVICE_ID, serviceId);
        // Status "1" and type "video" match the service status answer that open() sets.
        args.putString(ChatActivity.ARG_SERVICE_STATUS, "1");
        args.putString(ChatActivity.ARG_SERVICE_TYPE, "video");
        args.putString(ChatActivity.ARG_ORDER_ID, "o-" + serviceId);
        args.putString(ChatActivity.ARG_DOCTOR_NAME, "Dr Wang");
        args.putString(ChatActivity.ARG_PATIENT_NAME, "Li");
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtras(args);
    }

    private static ActivityController<ChatActivity> open(String doctorId, String serviceId) {
        // the service tips the app loads at start (SyncService)
        PrefUtils.putString(RuntimeEnvironment.getApplication(), TipsModel.SERVICE_PHONE, "医生将通过电话与您联系");
        // The order id "o-" + serviceId matches the one chatWith puts in the extras.
        StandIns.api.answer("batchgetservicestatus", "[{\"servicestatus\":\"1\",\"catalogcode\":\"video\",\"doctorid\":\"" + doctorId
                + "\",\"orderdetailid\":\"o-" + serviceId + "\",\"iscomment\":\"0\"}]");
        return Robolectric.buildActivity(ChatActivity.class, chatWith(doctorId, serviceId)).setup();
    }

    /**
     * Picks the doctor's message by its t2 value (4001 for the text, 4003 for the picture in the
     * test below); returns null until it arrives.
     */
    private static JsonObject inboxMessage(String doctorId, String t2) throws Exception {
        for (JsonElement e : ChatLogin.doctorInbox(doctorId)) {
            if (t2.equals(e.getAsJsonObject().get("t2").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Rows are built fresh; a row with no message_content view is skipped.
     */
    private static boolean listShows(ChatActivity chat, String text) {
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView content = (TextView) row.findViewById(R.id.message_content);
            if (content != null && text.equals(content.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** A view's bounds in the laid-out window. */
    private static Rect bounds(View view) {
        // Pending layout runs first, so positions and sizes are current.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates are the space the decor view's touch events use.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Touches the window at the centre of a view, as a finger does. */
    public static void tapAt(Activity activity, View view) {
        Rect r = bounds(view);
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap, far shorter than a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsTextAndPictureToTheDoctorAndShowsTheDoctorsReply() throws Exception {
        ChatLogin.patient("p-21", "Li");
        final ChatActivity chat = open("d-21", "s-21").get();

        EditText edit = (EditText) chat.findViewById(R.id.message_text);
        edit.setText("头痛三天了");
        View send = chat.findViewById(R.id.send_message_btn);
        // Text that is not blank brings up the send button.
        assertEquals(View.VISIBLE, send.getVisibility());
        // while typing the box shows the text between the voice button and 发送 and 表情 on the right
        Rect box = bounds(edit);
        assertTrue(box.width() > 0 && box.left >= bounds(chat.findViewById(R.id.voice_btn)).right
                && box.right <= bounds(send).left && box.right <= bounds(chat.findViewById(R.id.show_emo_btn)).left);
        tapAt(chat, send);
        // The check reads the doctor's inbox on the IM server, not the screen, so it proves the
        // message left the app.
        ChatLogin.waitFor(() -> inboxMessage("d-21", "4001") != null);
        JsonObject text = inboxMessage("d-21", "4001");
        assertEquals("p-21", text.get("pi").getAsString());
        assertEquals("头痛三天了", text.getAsJsonObject("pl").get("c").getAsString());

        // a picture from the album: the picker answers with a file, the chat uploads it and sends its address
        File picture = new File(chat.getCacheDir(), "tongue.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // to the voice button and back: the keyboard button takes its tap beside the record button
        tapAt(chat, chat.findViewById(R.id.voice_btn));
        tapAt(chat, chat.findViewById(R.id.show_keyboard_btn));
        assertEquals(View.VISIBLE, edit.getVisibility());
        // an over-long text is refused and cleared; + then still takes its tap
        edit.setText(new String(new char[1005]).replace('\0', '字'));
        assertEquals("对不起，你输入的文字过多，超过了1000", ShadowToast.getTextOfLatestToast());
        // An empty box brings back the + button in place of send.
        edit.setText("");
        tapAt(chat, chat.findViewById(R.id.show_add_photo_btn));
        tapAt(chat, chat.findViewById(R.id.select_photo_btn));
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(PickPhotosActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // The picked file paths go back under "extra_string_array_list", the key the chat reads
        // the picker's result from.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_string_array_list", picked));
        ChatLogin.waitFor(() -> inboxMessage("d-21", "4003") != null);
        boolean uploaded = false;
        for (ApiServer.Req req : StandIns.api.requests()) {
            // Any request whose path ends in /image counts as the picture upload.
            uploaded |= req.path.endsWith("/image");
        }
        assertTrue(uploaded);

        // the doctor answers: the reply comes over the socket into the open chat
        JsonObject reply = new JsonObject();
        reply.addProperty("pi", "d-21");
        reply.addProperty("pn", "Dr Wang");
        reply.addProperty("ri", "p-21");
        reply.addProperty("t1", "40");
        reply.addProperty("t2", "4001");
        JsonObject pl = new JsonObject();
        pl.addProperty("c", "多喝水，注意休息");
        pl.addProperty("oi", "s-21");
        reply.add("pl", pl);
        StandIns.im.deliver(reply);
        ChatLogin.waitFor(() -> listShows(chat, "多喝水，注意休息"));
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        ChatLogin.patient("p-22", "Li");
        ChatActivity chat = open("d-22", "s-22").get();
        EditText edit = (EditText) chat.findViewById(R.id.message_text);
        // Three spaces count as blank.
        edit.setText("   ");
        // only blanks: the send button stays hidden and the add-picture button shows in its place
        assertEquals(View.GONE, chat.findViewById(R.id.send_message_btn).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.show_add_photo_btn).getVisibility());
        // Gives any send 200 ms to reach the server before checking that the inbox is empty.
        Thread.sleep(200);
        assertEquals(0, ChatLogin.doctorInbox("d-22").size());
    }

    @Test
    public void aChatWithoutItsServiceCloses() throws Exception {
        ChatLogin.patient("p-23", "Li");
        Intent intent = chatWith("d-23", "s-23");
        // Without the service id, the chat finishes in onCreate.
        intent.removeExtra(ChatActivity.ARG_SERVICE_ID);
        // a screen that finishes in onCreate goes straight to onDestroy
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).create();
        assertTrue(chat.get().isFinishing());
        // destroy() is still called on the finished screen.
        chat.destroy();
    }
}
