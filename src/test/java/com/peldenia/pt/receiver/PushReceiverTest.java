/*
 * Drives `XiaoMiPushReceiver` with a click on a push whose content is an IM message as JSON, then
 * checks which activity the app starts. The patient is logged in first through
 * `ChatLogin.patient`. `tap` builds each message with a chosen t1/t2 type pair and service id, and
 * reads the next started activity from the application's shadow.
 */
package com.peldenia.pt.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.peldenia.pt.pages.im.ChatActivity;
import com.peldenia.pt.pages.im.ChatLogin;
import com.peldenia.pt.ui.message.NoticeActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandIns;

/**
 * A tapped push notification leads to its screen: a doctor's chat message to that chat, a notice to the notice list.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    /**
     * Sender d-41 and receiver p-41 are fixed; only t1, t2 and the service id in pl.oi vary. The
     * returned intent is null if the click started nothing.
     */
    private static Intent tap(String t1, String t2, String serviceId) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", "m-" + t2);
        msg.addProperty("pi", "d-41");
        msg.addProperty("pn", "Dr Wang");
        msg.addProperty("ri", "p-41");
        msg.addProperty("t1", t1);
        msg.addProperty("t2", t2);
        msg.addProperty("d", System.currentTimeMillis());
        msg.addProperty("v", 1);
        msg.addProperty("rd", 0);
        JsonObject pl = new JsonObject();
        pl.addProperty("c", "您好");
        pl.addProperty("oi", serviceId);
        msg.add("pl", pl);
        MiPushMessage push = new MiPushMessage();
        push.setContent(msg.toString());
        Application app = RuntimeEnvironment.getApplication();
        new XiaoMiPushReceiver().onNotificationMessageClicked(app, push);
        // `getNextStartedActivity` removes the intent it returns, so each call to tap sees only
        // what its own click started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedPushOpensItsScreen() throws Exception {
        // The logged-in patient id matches the message's receiver id, p-41.
        ChatLogin.patient("p-41", "Li");
        Intent chat = tap("40", "4001", "s-41");
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The service id carried in pl.oi comes out as the `ChatActivity.ID` extra.
        assertEquals("s-41", chat.getStringExtra(ChatActivity.ID));

        // Type pair 10/1001 with an empty service id leads to the notice list instead of a chat.
        Intent notice = tap("10", "1001", "");
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
    }
}
