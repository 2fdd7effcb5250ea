/*
 * A Robolectric test that opens ConversationActivity in the patient role on a 360×640dp xhdpi
 * screen with native graphics, then lets the main looper settle. It checks that slot 0 shows the
 * patient's name, the end button is hidden, and the video root and the close button have been laid
 * out. Pressing close must show the exit hint dialog, and its positive button must finish the
 * activity.
 */
package com.norrivia.consulation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.norrivia.consulation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import module.android.com.library.conversation.Params;

/**
 * The consultation room on the Tencent AV stand-in, at the start command's window size: the patient enters
 * the room and sees their own video slot named; leaving asks first and then closes the room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConversationRoomTest {

    @Test
    public void patientEntersTheRoomAndLeavesAfterConfirming() {
        // Passes the role as an enum name, room 1001 and the login Params; the extra "11" supplies
        // the name shown in the patient's slot.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra(ConversationFragment.KEY_ARGS_ROLE, Role.PATIENT.name())
                .putExtra(ConversationFragment.KEY_ARGS_ROOM_ID, 1001)
                .putExtra(ConversationFragment.KEY_ARGS_PARAMS, new Params(Config.APP_ID, "norrivia_11", Config.ACCOUNT_TYPE, "sig"))
                .putExtra(ConversationFragment.KEY_SESSION_ID, "g_9")
                .putExtra(ConversationFragment.KEY_SERVER_ID, "S5")
                .putExtra("11", "张三");
        ConversationActivity room = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // Runs the posted layout and room setup before the views are checked.
        settle();

        assertEquals("张三", ((TextView) room.findViewById(R.id.text_name_0)).getText().toString());
        // The end button stays hidden for the patient role.
        assertEquals(View.GONE, room.findViewById(R.id.button_end).getVisibility());
        // Non-zero sizes show that layout ran at the configured window size.
        assertTrue(room.findViewById(R.id.gl_root_view).getHeight() > 0);
        assertTrue(room.findViewById(R.id.button_close).getWidth() > 0);

        // Close does not leave at once; it opens a confirmation dialog.
        room.findViewById(R.id.button_close).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.conversation_exit_hint),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Confirming exits; settle runs the posted work before the finish is checked.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(room.isFinishing());
    }

    /** Runs the main looper's due tasks, at most 100, so a window that lays itself out without end fails the test. */
    private static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // isIdle is checked before each task, so a looper that is already idle runs none.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        // Reached with tasks still queued only after the cap of 100 is used up.
        assertTrue("the main looper never settles", looper.isIdle());
    }
}
