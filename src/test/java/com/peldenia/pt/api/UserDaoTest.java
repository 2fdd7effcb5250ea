/*
 * Checks one user action end to end under Robolectric. A canned answer is registered for the
 * action, and `UserDao.attentiondoctorteamadd` is subscribed with a list that collects whichever
 * callback fires. The test then polls until something arrives, and checks both the parsed result
 * and the request the server recorded.
 */
package com.peldenia.pt.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldenia.pt.entities.team.Attention;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * An action of the app's Retrofit layer (Dao -> ApiProvides -> Norrivia) is a form POST to URL_API, and the
 * server's answer reaches the subscriber parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    @Test
    public void followingATeamPostsTheActionAndGetsTheServersAnswer() throws InterruptedException {
        StandIns.api.answer("attentiondoctorteamadd", "{\"id\":\"a-31\"}");
        final List<Object> got = new ArrayList<>();
        UserDao.attentiondoctorteamadd("t-9").subscribe(got::add, got::add);
        // Polls up to 1000 rounds of 10 ms, about ten seconds in all, and idles the main looper
        // each round so callbacks posted there run. The loop stops as soon as either onNext or
        // onError has added an item.
        for (int i = 0; i < 1000 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // If the error callback fired instead, the item is a Throwable and this cast throws, so a
        // failed call fails the test here.
        assertEquals("a-31", ((Attention) got.get(0)).getId());
        ApiServer.Req sent = StandIns.api.last("attentiondoctorteamadd");
        assertEquals("/app/v1/puser", sent.path);
        // The team id is not sent as its own form field: it travels JSON-encoded inside the
        // RECDATA field.
        assertEquals("{\"teamid\":\"t-9\"}", sent.fields.get("RECDATA"));
    }
}
