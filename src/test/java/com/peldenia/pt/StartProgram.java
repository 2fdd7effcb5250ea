/*
 * Runs the app from its launcher activity to the main screen on a fixed 360x640dp xhdpi screen
 * with native graphics, so the screenshots hold real pixels. The test builds SplashActivity and
 * waits for it to start another activity, which must be MainActivity. It then builds that activity
 * and waits for the home feed to fill before the second shot. This waitFor only idles the main
 * looper, whereas StartHost.waitFor also runs any IMService the program starts and advances the
 * looper clock.
 */
package com.peldenia.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.login2.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandIns;

/**
 * The start command (README): starts the stand-in servers with the data folder src/test/resources/start (one
 * METHOD.json per action), points the pay library at the pay gateway stand-in, launches the launcher
 * SplashActivity under Robolectric, follows the program to MainActivity and writes a screenshot of each screen it
 * reaches under target/screens/.
 *
 *     mvn -B test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    /**
     * A relative path, so it resolves against the working directory of the test run.
     */
    private static final File SCREENS = new File("target/screens");

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
        // Each action the app calls is answered from its METHOD.json file in this folder.
        StandIns.api.load(new File("src/test/resources/start"));
    }

    @Test
    public void startsAndReachesTheMainScreen() throws Exception {
        // Runs before the splash is built, because the pay library reads its URL from the manifest
        // meta-data that payGateway sets.
        StartHost.payGateway();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.peldenia.pt", SplashActivity.class.getName());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shot(splash, "1-splash");

        // The splash moves on asynchronously. peek leaves the intent queued so the next line can
        // take it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // 首页的内容到了: banner、分类、专区之外还有讲座和推荐医生
        final android.support.v7.widget.RecyclerView feed = ((com.peldenia.pt.widgets.pullrefresh.PullToRefreshRecyclerView)
                main.findViewById(R.id.discover_recommend_list)).getRefreshableView();
        // A count above 5 means the lecture and doctor sections arrived on top of the banner,
        // categories and zones.
        waitFor(() -> feed.getAdapter().getItemCount() > 5);
        shot(main, "2-main-home");
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 1500 rounds of idling plus a 10 ms sleep. After that, one last check fails the
        // test with "timed out".
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /** Draws the activity's window into a PNG under target/screens/. */
    static void shot(Activity activity, String name) throws IOException {
        // Idling first lets pending layout and drawing finish before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Falls back to 720x1280 when the decor view has not been laid out; that is 360x640dp at
        // xhdpi's 2x density.
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
