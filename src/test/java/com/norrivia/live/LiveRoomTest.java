/*
 * Robolectric tests of the live lecture room. One test drives the room end to end through the
 * StandIns API and IM servers and checks that a group message delivered before the room opens
 * appears in its chat. The other feeds a two-finger touch sequence to the player's clarity picker
 * and checks that the final lift is still handled.
 */
package com.norrivia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrivia.live.app.LiveIntent;
import com.norrivia.live.entity.LiveDetailEntity;
import com.norrivia.live.ui.LiveActivity;
import com.norrivia.live.widget.ClarityGroup;
import com.norrivia.live.widget.media.PartAPlayMediaController;
import com.torbevio.im.network.IMCallBack;
import com.torbevio.im.IMChatManager;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.service.IMService;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandIns;

/**
 * Entering a live lecture's room: the room opens with the lecture's detail and its chat enters the lecture's
 * IM group, showing what another listener said there.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and running queued main-looper work between checks, so
     * it gives up after about 5 s of sleeping without failing; the assertions that follow then
     * fail instead.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theRoomsChatShowsTheGroupsMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reset inside the test because this class has no per-test reset.
        StandIns.api.reset();
        String detail = "{\"liveid\":\"l-1\",\"livetitle\":\"高血压讲座\",\"status\":\"1\",\"gid\":\"g-1\",\"doctorname\":\"王医生\"}";
        StandIns.api.answer("getlivedetail", detail);
        StandIns.api.answer("startlive", "{}");
        // The login results are ignored; the test only needs the IMService intents that login
        // starts.
        IMChatManager.getInstance().login("p-1", "Li", "13800000000", "app-token", new IMCallBack() {
            public void onSuccess() {
            }

            public void onFailed(int code, String message) {
            }

            public void onProgress(int progress) {
            }
        });
        Intent service;
        // Robolectric only records started services, so each recorded intent is built into an
        // IMService and given startCommand until none remain.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(IMService.class, service).create().startCommand(0, 1);
        }
        // The message is addressed to g-1 (ri), the same gid as in the lecture detail, and carries
        // its text in pl.c.
        JsonObject said = new JsonObject();
        said.addProperty("pi", "p-9");
        said.addProperty("pn", "张");
        said.addProperty("ri", "g-1");
        said.addProperty("t1", "70");
        said.addProperty("t2", "7001");
        JsonObject pl = new JsonObject();
        pl.addProperty("c", "老师好");
        said.add("pl", pl);
        // Delivered before the room opens, so the chat has to show a message that was already in
        // the group.
        StandIns.im.deliver(said);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail JSON is parsed into the entity that LiveIntent uses to build the room's
        // intent.
        LiveIntent.startLive(host, new Gson().fromJson(detail, LiveDetailEntity.class));
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, started);
        // on a device the base context's inflater inflates for the activity, in its theme; LiveActivity inflates its
        // room through LayoutInflater.from(getBaseContext())
        controller.get().getBaseContext().setTheme(R.style.AppTheme);
        final LiveActivity room = controller.setup().get();
        final ListView chat = (ListView) room.findViewById(R.id.list_view);
        // The chat counts as loaded once the adapter holds more items than its header and footer
        // rows.
        waitFor(() -> chat.getAdapter() != null && chat.getAdapter().getCount() > chat.getHeaderViewsCount() + chat.getFooterViewsCount());

        ListAdapter shown = chat.getAdapter();
        boolean found = false;
        // Scans every item instead of one fixed position, since headers, footers and other
        // messages may come first.
        for (int i = 0; i < shown.getCount(); i++) {
            Object item = shown.getItem(i);
            if (item instanceof MessageEntity && "老师好".equals(((MessageEntity) item).getMsgContent())) {
                found = true;
            }
        }
        assertTrue(found);
        // The room's group id is the gid from the detail.
        assertEquals("g-1", room.getGroupId());
    }

    /** The player's clarity picker: a second finger comes down, the first lifts, and the second moves and lifts. */
    @Test
    public void theClarityPickerBearsASecondFingerOutlivingTheFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PartAPlayMediaController controller = new PartAPlayMediaController(host);
        // A bare host activity is enough, and the controller is anchored to an unattached view.
        controller.setAnchorView(new View(host));
        ClarityGroup group = (ClarityGroup) controller.findViewById(R.id.clarity_group);
        group.setVisibility(View.VISIBLE);
        // Laid out at 480x100 so both touch points, (50,50) and (300,50), fall inside the group.
        group.layout(0, 0, 480, 100);

        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties first = new MotionEvent.PointerProperties();
        first.id = 0;
        MotionEvent.PointerProperties second = new MotionEvent.PointerProperties();
        second.id = 1;
        MotionEvent.PointerCoords at1 = new MotionEvent.PointerCoords();
        at1.x = 50;
        at1.y = 50;
        MotionEvent.PointerCoords at2 = new MotionEvent.PointerCoords();
        at2.x = 300;
        at2.y = 50;
        MotionEvent.PointerProperties[] both = {first, second};
        MotionEvent.PointerCoords[] bothAt = {at1, at2};
        MotionEvent.PointerProperties[] secondOnly = {second};
        MotionEvent.PointerCoords[] secondAt = {at2};
        group.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1,
                new MotionEvent.PointerProperties[]{first}, new MotionEvent.PointerCoords[]{at1}, 0, 0, 1, 1, 0, 0, 0, 0));
        // 1 shifted by ACTION_POINTER_INDEX_SHIFT (8) is 0x100, and OR-ed with ACTION_POINTER_DOWN
        // (5) it gives 0x105: a pointer-down for index 1, the second finger.
        group.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, both, bothAt, 0, 0, 1, 1, 0, 0, 0, 0));
        // ACTION_POINTER_UP with no index bits refers to index 0, so the first finger lifts while
        // both pointers are still listed.
        group.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_POINTER_UP,
                2, both, bothAt, 0, 0, 1, 1, 0, 0, 0, 0));
        // From here only the second pointer (id 1) remains, now at index 0.
        group.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, 1, secondOnly, secondAt, 0, 0, 1, 1, 0, 0, 0, 0));
        // The group must still consume the final up.
        assertTrue(group.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 1, secondOnly, secondAt, 0, 0, 1, 1, 0, 0, 0, 0)));
    }
}
