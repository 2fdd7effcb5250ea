package com.peldenia.pt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.peldenia.pt.ui.login.LoginHelper;
import com.torbevio.im.IMChatManager;
import com.torbevio.im.service.IMService;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandIns;

/**
 * What the device does for the program in the tests of the start and log-in: runs the main looper (and its
 * clock) and the services the program starts, until a condition holds.
 */
public final class StartHost {

    private StartHost() {
    }

    /**
     * Each round runs the started services, advances the main looper 20 ms and checks; after 1500
     * rounds it fails with "timed out".
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 1500; i++) {
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                // Only IMService is run; other started services are taken off the queue and
                // dropped.
                if (IMService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(IMService.class, started).create().startCommand(0, 1);
                }
            }
            // idleFor also moves the clock on, so work posted with a delay runs, not only what is
            // already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
            // Lets work on other threads, such as HTTP replies, move on between rounds.
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Points the pay library at the pay gateway stand-in (StandIns.pay) as the start command does: its URL is the
     * manifest meta-data WELRETRA_PAY_URL, which the device's package holds, so it is set where the app runs.
     */
    public static void payGateway() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // metaData is null when the manifest declares none.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("WELRETRA_PAY_URL", StandIns.pay.url());
    }

    /** Logs out as the program's setting screen does (IM, saved user and token), so no log-in outlives a test. */
    public static void logOut() {
        IMChatManager.getInstance().logout();
        LoginHelper.clearUserInfo(true);
        LoginHelper.logout(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Logging out may start IMService; it is run here so it handles the log-out before the
        // next test.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (IMService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(IMService.class, started).create().startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
