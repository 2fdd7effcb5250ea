package com.peldenia.pt.new_virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.peldenia.pt.R;
import com.peldenia.pt.entity.login.Login;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.home.HomeFragment;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.torbevio.im.IMChatHelper;
import com.torbevio.im.IMChatManager;
import com.torbevio.im.OnKickOffListener;
import com.torbevio.im.OnNewNotifyListener;
import com.torbevio.im.network.IMCallBack;
import com.torbevio.im.service.IMService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
 * The home tab's test entry: shown when the server says the city has the home test; a tap goes over the
 * event bus to MainActivity, which opens the test home screen when logged in and the log-in screen otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTestEntryTest {

    /**
     * Started once for the class; answers are set inside the test.
     */
    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    @Test
    public void homeTabEntryOpensTheTestHomeWhenLoggedInAndTheLogInScreenOtherwise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The wait below treats any recorded getIotShow request as this screen's call, so nothing
        // from earlier tests may remain.
        StandIns.api.reset();
        // The JSON string "0" keeps the entry hidden; "1", set below, shows it.
        StandIns.api.answer("getIotShow", "\"0\"");
        // the IM set up as the program's start does (in PTApplication)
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
        // The test starts logged out, so the first tap leads to the log-in screen.
        LoginHelper.logout(true);
        // setup() takes the screen to resumed; the home tab asks for getIotShow along the way.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> StandIns.api.last("getIotShow") != null);
        // If several HomeFragments are found, the last one is used. If none is found, home stays
        // null and the next lookup throws.
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        final View entry = home.getView().findViewById(R.id.img_new_virus);
        assertEquals(View.GONE, entry.getVisibility());
        // the city gets the home test: the entry shows when the tab comes back
        StandIns.api.answer("getIotShow", "\"1\"");
        // Pausing and resuming makes the tab ask again, and this time it gets "1".
        controller.pause().resume();
        waitFor(() -> entry.getVisibility() == View.VISIBLE);

        entry.performClick();
        // No idling is needed: the tap's path to startActivity completes before performClick
        // returns.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra names the screen to open once the log-in is done.
        assertEquals("InternetOfThingsActivity", next.getStringExtra("InternetOfThingsActivity"));

        // Logs in both the app and the IM, so the second tap opens the test home directly.
        logIn(app);
        entry.performClick();
        assertEquals(InternetOfThingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user saved as the log-in screen does, and the IM log-in against the IM stand-in. */
    private static void logIn(Application app) throws Exception {
        Login login = new Login();
        login.setUserid("p-17");
        login.setName("Li");
        login.setUid("13800000000");
        login.setToken("app-token-p-17");
        LoginHelper.setLoginInfo(login);
        final List<String> result = new ArrayList<>();
        // The IM log-in starts IMService. Robolectric does not run started services by itself, so
        // the wait below builds and starts each one.
        IMChatManager.getInstance().login("p-17", "Li", "13800000000", login.getToken(), new IMCallBack() {
            @Override
            public void onSuccess() {
                result.add("ok");
            }

            @Override
            public void onFailed(int code, String message) {
                result.add(message);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        waitFor(() -> {
            Intent started;
            // Drains every queued service start and runs only the IMService ones; other started
            // services are dropped.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (IMService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(IMService.class, started).create().startCommand(0, 1);
                }
            }
            return !result.isEmpty();
        });
        assertEquals("ok", result.get(0));
        assertTrue(LoginHelper.isLogin());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 1000 rounds. Each advances the clock 20 ms and sleeps 10 ms, so about 20 s of
        // clock time and at least 10 s of real time.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            // the clock runs too, so the screen draws its frames (the home list lays out its rows)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.call());
    }
}
