package com.peldenia.pt.ui.healthy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.healthy.adapter.HealthyFragmentAdapter;
import com.peldenia.pt.widgets.iRecyclerView.RecyclerAndEmptyView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandIns;

/**
 * The main screen's health tab: its groups become the pager's tabs and the first group's articles,
 * lives and videos fill its list, as the API gave them.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthyTabTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    /**
     * Idles the main looper a fixed number of times, each after a 10 ms sleep; unlike a polling
     * helper it has no stop condition, so callers choose the number of rounds.
     */
    static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theHealthTabShowsTheGroupsAndTheFirstGroupsList() throws InterruptedException {
        StandIns.api.reset();
        // Two groups, so the pager is expected to hold two pages titled in this order.
        StandIns.api.answer("queryHealthInfoType", "[{\"rowid\":\"g1\",\"name\":\"推荐\"},{\"rowid\":\"g2\",\"name\":\"慢病\"}]");
        // One article and one video; both titles are expected in the list's rows, in this order.
        StandIns.api.answer("queryHealthInfoByHomePage", "[{\"infoid\":\"a1\",\"type\":\"article\",\"title\":\"春季防过敏\",\"imgsize\":\"1\"},"
                + "{\"infoid\":\"v1\",\"type\":\"video\",\"title\":\"高血压的日常管理\",\"imgsize\":\"1\",\"clicknum\":\"12\"}]");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.PAGE_INDEX, MainActivity.TAB_HEALTHY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Polls for up to 300 single rounds, about three seconds, until the list request is
        // recorded.
        for (int i = 0; i < 300 && StandIns.api.last("queryHealthInfoByHomePage") == null; i++) {
            idle(1);
        }
        // The list request only being recorded does not mean its answer is bound, so 30 more
        // rounds give it time to reach the views.
        idle(30);

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_healthy);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("慢病", pager.getAdapter().getPageTitle(1));
        // Compared as a whole string, so key order and every value count: infoId "g1" is the first
        // group's rowid, and the page is 1 of size 15.
        assertEquals("{\"infoId\":\"g1\",\"pageNo\":\"1\",\"pageSize\":\"15\",\"showType\":\"1\"}",
                StandIns.api.last("queryHealthInfoByHomePage").fields.get("RECDATA"));
        BaseHealthyChildFragment first = (BaseHealthyChildFragment) ((HealthyFragmentAdapter) pager.getAdapter()).getFragments().get(0);
        // Two items, one for each entry in the canned list.
        assertEquals(2, first.getItemCount());
        RecyclerView list = ((RecyclerAndEmptyView) first.getView().findViewById(R.id.healthy_pull_refresh_recyclerview)).getRecyclerView();
        List<String> shown = new ArrayList<>();
        // Only views attached to the RecyclerView are visited, in child order; rows without a
        // tv_des view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView des = (TextView) list.getChildAt(i).findViewById(R.id.tv_des);
            if (des != null) {
                shown.add(des.getText().toString());
            }
        }
        assertEquals(Arrays.asList("春季防过敏", "高血压的日常管理"), shown);
    }
}
