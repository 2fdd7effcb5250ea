/*
 * Drives PullListView with synthetic touch events and footer clicks inside a Robolectric activity,
 * and counts calls to its pull listener. setUp sizes the list to 480 by 800, attaches two rows and
 * idles the looper before any touch. The header is read back from adapter position 0 and the
 * footer from the last position, so the caller's two rows sit between them.
 */
package dt.peldenia.com.basemodule.view.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullListViewTest {

    private PullListView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullListView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        list.setPullListener(new PullListView.IListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        // Idling runs the posted layout pass, so the list has a size before the first touch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This calls onTouchEvent directly, bypassing dispatch and interception, so only the list's
     * own touch handling is exercised.
     */
    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, 10, y, 0);
        list.onTouchEvent(ev);
        ev.recycle();
    }

    private ListViewHeader header() {
        // The assertions rely on this returning the same header instance whose height the list
        // changes.
        return (ListViewHeader) list.getAdapter().getView(0, null, list);
    }

    @Test
    public void pullingDownFarEnoughRefreshesOnceAndStopRefreshClosesTheHeader() {
        // 头部在位置 0，调用方的数据从位置 1 开始
        assertTrue(list.getItemAtPosition(0) == null && "a".equals(list.getItemAtPosition(1)));

        touch(MotionEvent.ACTION_DOWN, 100);
        // A 30-pixel drag is expected to fall short of the refresh height, and the later 300-pixel
        // drag to pass it.
        touch(MotionEvent.ACTION_MOVE, 130);
        touch(MotionEvent.ACTION_UP, 130);
        assertEquals("a short pull only springs back", 0, refreshes);
        assertEquals(0, header().getVisiableHeight());

        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_UP, 400);
        assertEquals(1, refreshes);
        assertTrue(header().getVisiableHeight() > 0);

        list.stopRefresh();
        assertEquals(0, header().getVisiableHeight());

        // With pull refresh off, the same 300-pixel drag must leave the count at 1.
        list.setPullRefreshEnable(false);
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_UP, 400);
        assertEquals(1, refreshes);
    }

    @Test
    public void loadMoreFooterShowsOnlyWhenEnabledAndLoadsOnceUntilStopped() {
        // The footer is the last adapter position, after the two rows.
        int footer = list.getAdapter().getCount() - 1;
        TextView hint = (TextView) ((ViewGroup) list.getAdapter().getView(footer, null, list)).getChildAt(0);
        assertEquals(View.GONE, hint.getVisibility());
        hint.performClick();
        assertEquals(0, loads);

        list.setPullLoadEnable(true);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        // A second click while loading is expected to be ignored; only stopLoadMore allows the
        // next load.
        hint.performClick();
        assertEquals(1, loads);

        list.stopLoadMore();
        hint.performClick();
        assertEquals(2, loads);

        list.setPullLoadEnabled(false);
        assertEquals(View.GONE, hint.getVisibility());
    }
}
