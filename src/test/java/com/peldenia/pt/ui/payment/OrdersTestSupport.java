package com.peldenia.pt.ui.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the tests of orders, pay, wallet and hospital registration share: the app's screens run under a basemodule
 * BaseApplication, and the answers of the stand-in servers come back on other threads.
 */
public final class OrdersTestSupport {

    /** the app's screens run under a basemodule BaseApplication */
    public static class App extends dt.peldenia.com.basemodule.base.BaseApplication {
        /**
         * This is left empty, so an expired token has no effect on the screen under test.
         */
        @Override
        public void onTokenExpired(String msg) {
        }
    }

    private OrdersTestSupport() {
    }

    /** Runs the main looper until the condition holds (the stand-ins answer on their own threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 1000 rounds with a 10 ms sleep each, so about 10 s plus idle time,
        // before the AssertionError.
        for (int i = 0; i < 1000; i++) {
            // Idling comes before the check, so callbacks already posted by the servers' threads
            // run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Starts the screen an activity started, with the Intent it used. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null Intent fails too. The message shows what was started instead.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("next screen: " + intent);
        }
        // setup() takes the new screen through create, start and resume, as the framework would on
        // a real start.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the positive button of the app's prompt dialog (PromptDialogFragment). */
    public static void confirmPrompt(FragmentActivity activity) {
        // Idling first lets the pending fragment transaction commit, so the dialog can be found.
        ShadowLooper.idleMainLooper();
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_prompt_dialog");
        if (prompt == null) {
            for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment) {
                    prompt = (DialogFragment) f;
                }
            }
        }
        prompt.getDialog().findViewById(com.peldenia.pt.R.id.prompt_dialog_positive_button).performClick();
    }
}
