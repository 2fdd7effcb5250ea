/*
 * Runs the IM client end to end under Robolectric against StandIns.im, and checks that received
 * messages make one session row per doctor. The first test initialises the library through an
 * IMChatHelper and logs in. It then starts by hand each service the login queued and waits for the
 * login callback and a scheduled alarm. Next it fires that alarm as a heartbeat, has the server
 * deliver a message and finally kick the user off. The second test feeds IMMessageManager directly
 * and reads SessionProvider, with no connection at all. waitFor idles the main looper between
 * checks because network replies arrive on other threads.
 */
package com.torbevio.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.IMMessageEntity;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.network.IMCallBack;
import com.torbevio.im.provider.SessionProvider;
import com.torbevio.im.service.IMService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.server.StandIns;

/**
 * The IM client logs in to the message server, connects its socket, gets the acknowledgement, heartbeats and
 * receives what another user sent, until the server kicks it off; all against the stand-in IM server.
 */
@RunWith(RobolectricTestRunner.class)
public class IMClientTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    @Test
    public void logsInConnectsHeartbeatsReceivesAnotherUsersMessageAndIsKickedOff() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final List<String> kicked = new ArrayList<>();
        // The helper gives no notify listener, and its kick-off listener records the user, so the
        // end of the test can wait for the kick-off.
        new IMChatHelper() {
            @Override
            public OnNewNotifyListener getNewNotifyListener() {
                return null;
            }

            @Override
            public OnKickOffListener getOnKickoffListener() {
                return () -> kicked.add("p-1");
            }
        }.initIMOptions(app);
        final List<String> login = new ArrayList<>();
        // The callback records "ok" or the failure message, so a failed login shows the server's
        // reason in the assertion below.
        IMChatManager.getInstance().login("p-1", "Li", "13800000000", "app-token", new IMCallBack() {
            @Override
            public void onSuccess() {
                login.add("ok");
            }

            @Override
            public void onFailed(int code, String message) {
                login.add(message);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        // the host runs the service that the library started
        Intent started;
        // Robolectric only records startService calls. Each recorded Intent is run here through
        // create and startCommand, until no started service is left.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(IMService.class, started).create().startCommand(0, 1);
        }

        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Login counts as done once the callback has run and an alarm is scheduled. That alarm is
        // fired below as the heartbeat.
        waitFor(() -> !login.isEmpty() && alarms.peekNextScheduledAlarm() != null);
        assertEquals("ok", login.get(0));
        assertTrue(IMConnectManager.getInstance().checkConnect());

        // Sending the alarm's PendingIntent fires it by hand, and the server must then count at
        // least one heartbeat from p-1.
        alarms.peekNextScheduledAlarm().operation.send();
        waitFor(() -> StandIns.im.heartbeats("p-1") > 0);

        // pi and pn name the sender, ri is the logged-in receiver p-1, and pl holds the text c and
        // the oi value. t1 and t2 are passed on as given.
        JsonObject msg = new JsonObject();
        msg.addProperty("pi", "d-7");
        msg.addProperty("pn", "Dr Wang");
        msg.addProperty("ri", "p-1");
        msg.addProperty("t1", "40");
        msg.addProperty("t2", "4010");
        JsonObject pl = new JsonObject();
        pl.addProperty("c", "hello");
        pl.addProperty("oi", "s-3");
        msg.add("pl", pl);
        // deliver returns the delivered message as JSON, and its id is the key for the database
        // lookup.
        final String id = StandIns.im.deliver(msg).get("id").getAsString();
        waitFor(() -> IMDBManager.getInstance().getMessageByMsgId(id) != null);

        MessageEntity got = IMDBManager.getInstance().getMessageByMsgId(id);
        assertEquals("hello", got.getMsgContent());
        assertEquals("d-7", got.getFromId());
        // The session id joins the sender pi d-7 and the payload's oi s-3 with &, giving d-7&s-3.
        // That session must show exactly one unread message.
        assertEquals("d-7&s-3", got.getSessionId());
        assertEquals(1, IMUnreadMessageManager.getInstance().getUnreadMessageCount("d-7&s-3"));

        StandIns.im.kickOff("p-1");
        waitFor(() -> !kicked.isEmpty());
        // After the kick-off the connection must be reported closed.
        assertFalse(IMConnectManager.getInstance().checkConnect());
    }

    @Test
    public void twoDoctorsWithNumericIdsKeepASessionRowEach() {
        final Application app = RuntimeEnvironment.getApplication();
        // the system starts the app's providers before the app
        Robolectric.setupContentProvider(SessionProvider.class, SessionProvider.AUTHORITY);
        new IMChatHelper() {
            @Override
            public OnNewNotifyListener getNewNotifyListener() {
                return null;
            }

            @Override
            public OnKickOffListener getOnKickoffListener() {
                return null;
            }
        }.initIMOptions(app);
        // The two messages differ only in the sender, 200002 or 300003, with the same receiver and
        // oi 4005. Following the pi&oi pattern they fall into two sessions, so two rows must
        // exist.
        for (String doctor : new String[]{"200002", "300003"}) {
            IMMessageEntity msg = new IMMessageEntity();
            msg.setId("m" + doctor);
            msg.setPi(doctor);
            msg.setPn("Dr " + doctor);
            msg.setRi("100001");
            msg.setT1("40");
            msg.setT2("4010");
            IMMessageEntity.TextPayLoad pl = new IMMessageEntity.TextPayLoad();
            pl.setC("hello");
            pl.setOi("4005");
            msg.setPl(pl);
            // pls carries the payload as JSON text alongside the object set in pl.
            msg.setPls(new Gson().toJson(pl));
            IMMessageManager.getInstance().onReceiveMessage(msg);
        }
        Cursor rows = app.getContentResolver().query(SessionProvider.SESSION_DOCTOR_TO_PATIENT_URI, null, null, null, null);
        assertEquals(2, rows.getCount());
    }

    /**
     * Up to 1000 rounds of check, 10 ms sleep and idle, about 10 s. The final assertTrue checks
     * once more, so a timeout fails the test instead of passing on silently.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
