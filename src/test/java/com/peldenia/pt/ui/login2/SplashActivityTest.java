/*
 * Starts the app as the launcher does. The first test follows the splash screen into the main
 * screen's home feed, refreshes it to get banner pages and finds the recommended doctor. The
 * second stores an ad with a one-second delay and checks that leaving the splash during it starts
 * no screen later. Canned answers cover every request the home feed is expected to send; only
 * doctorlist returns an entry.
 */
package com.peldenia.pt.ui.login2;

import static com.peldenia.pt.StartHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrivia.utils.MD5Util;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.home.HomeFragment;
import com.peldenia.pt.widget.banner.BannerView;
import com.peldenia.pt.widgets.pullrefresh.PullToRefreshRecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.util.PrefUtils;
import standin.server.StandIns;

/**
 * 启动: 启动页之后进入主界面, 首页显示接口给出的推荐医生
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    @Test
    public void theSplashLeadsToTheMainScreenWithTheHomeFeed() throws Exception {
        // One recommended doctor, "张明", who must later be found in the feed; the other answers are
        // empty.
        StandIns.api.answer("doctorlist", "[{\"rid\":\"1001\",\"name\":\"张明\",\"title\":\"主任医师\",\"dept\":\"心血管内科\",\"hospital\":\"第一人民医院\"}]");
        StandIns.api.answer("arealistv2", "{\"rlphone\":[],\"consultation\":[]}");
        StandIns.api.answer("newslist", "[]");
        StandIns.api.answer("getimgandhtml", "{}");
        StandIns.api.answer("consultationauth", "{\"display\":false}");
        StandIns.api.answer("getSpecialArea", "[]");
        StandIns.api.answer("queryHealthInfoByHomePage", "[]");
        // Built like a launcher's intent: ACTION_MAIN, CATEGORY_LAUNCHER and the splash class in
        // package "com.peldenia.pt".
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.peldenia.pt", SplashActivity.class.getName());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // 没有广告时不显示跳过
        assertFalse(splash.findViewById(R.id.skip_text_view).isShown());
        // No ad is stored in this test, so the splash moves on without an ad delay.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main screen opens on the home tab, whose fragment is tagged "tab0".
        assertEquals(MainActivity.TAB_HOME, main.getCurrentIndex());
        assertEquals(HomeFragment.class, main.getSupportFragmentManager().findFragmentByTag("tab0").getClass());
        // 选中的标签与其他标签颜色不同
        assertNotEquals(((TextView) main.findViewById(R.id.main_tab_healthy)).getCurrentTextColor(),
                ((TextView) main.findViewById(R.id.main_tab_home)).getCurrentTextColor());

        // 首页: banner、分类、专区、讲座"更多"、推荐医生、医生"更多"
        final RecyclerView feed = ((PullToRefreshRecyclerView) main.findViewById(R.id.discover_recommend_list)).getRefreshableView();
        // Six items, one for each section listed in the comment above.
        waitFor(() -> feed.getAdapter().getItemCount() == 6);
        // 下拉刷新后有了 banner: 显示它的页, 点一页打开它的网页
        StandIns.api.answer("newslist", "[{\"code\":\"web\",\"title\":\"春季\",\"url\":\"http://m.medapp.example/1\"},{\"code\":\"web\",\"title\":\"夏季\",\"url\":\"http://m.medapp.example/2\"}]");
        ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab0")).loadData();
        // The banner's pages exist only after the refreshed newslist answer is applied, so the
        // wait below is for the first page to be laid out before clicking it.
        final ViewPager pager = ((BannerView) main.findViewById(R.id.viewBanner)).getViewPager();
        waitFor(() -> pager.getChildCount() > 0 && pager.getChildAt(0).getWidth() > 0);
        pager.getChildAt(0).performClick();
        // A page with code "web" opens ShareWebViewActivity.
        assertEquals(ShareWebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Scrolling to position 4 gets the doctors row bound; findViewsWithText only searches
        // views attached to the list.
        feed.scrollToPosition(4);
        final ArrayList<View> found = new ArrayList<>();
        // Re-searches on each poll round until a view with the doctor's name appears; found only
        // grows, so one hit ends the wait.
        waitFor(() -> {
            feed.findViewsWithText(found, "张明", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // The request asks for 7 doctors ("num"), though only one was answered.
        assertEquals("7", new JSONObject(StandIns.api.last("doctorlist").fields.get("RECDATA")).getString("num"));
    }

    @Test
    public void leavingTheSplashDuringTheAdOpensNoScreenLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stores the ad's URL and a 1000 ms delay in prefs.
        PrefUtils.putString(app, SplashActivity.AD, "http://m.medapp.example/ad.png");
        PrefUtils.putLong(app, SplashActivity.AD_SLEEP_TIME, 1000L);
        // Creates an empty file in filesDir named by the MD5 of the ad URL.
        new File(app.getFilesDir(), MD5Util.MD5("http://m.medapp.example/ad.png")).createNewFile();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        final SplashActivity splash = controller.get();
        // The skip button being shown means the ad countdown is running.
        waitFor(() -> splash.findViewById(R.id.skip_text_view).isShown());
        // 广告倒计时中按返回键离开
        splash.onBackPressed();
        controller.pause().stop().destroy();
        // Waits 1.5 s of real time, then runs 2 s of looper time, both past the 1000 ms ad delay,
        // so any delayed start would have run before the check.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After back was pressed and the activity destroyed, no next screen may have been started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
