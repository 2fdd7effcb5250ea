package com.peldenia.pt.pages.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.peldenia.pt.PTIMChatHelper;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.login2.LoginActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandIns;

/** The server kicks the patient off: the app shows KickOffDialogActivity, and its log-in button opens LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class KickOffTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    @Test
    public void kickOffShowsTheDialogAndItsButtonOpensLogIn() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // LocalBroadcastManager is one per process: drop the one an earlier test's application made, and let the
        // app's helper register its kick-off receiver on this application, as PTApplication does at start
        Field single = LocalBroadcastManager.class.getDeclaredField("mInstance");
        single.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a new manager for this
        // application.
        single.set(null, null);
        new PTIMChatHelper().initIMOptions(app);
        ChatLogin.patient("p-kick", "Li");
        // the stand-in kicks off only a socket it has taken (after the connect packet), so it is asked until it has
        final List<Intent> started = new ArrayList<>();
        ChatLogin.waitFor(() -> {
            StandIns.im.kickOff("p-kick");
            // getNextStartedActivity takes the start off the queue, so it is kept here the first
            // time it is seen.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        assertEquals(KickOffDialogActivity.class.getName(), started.get(0).getComponent().getClassName());

        // setup runs the dialog through create, start and resume, so its button exists before the
        // click.
        KickOffDialogActivity dialog = Robolectric.buildActivity(KickOffDialogActivity.class, started.get(0)).setup().get();
        dialog.findViewById(R.id.prompt_dialog_positive_button).performClick();
        // Cleared so the next wait counts only what the dialog itself starts.
        started.clear();
        ChatLogin.waitFor(() -> {
            Intent next = shadowOf(dialog).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        assertEquals(LoginActivity.class.getName(), started.get(0).getComponent().getClassName());
    }
}
