/*
 * Covers two adapter bases. BasePagerRecyclerAdapter groups data into pages of a fixed child
 * count: the page count is the data size divided by the page size, rounded up. Each page view is a
 * LinearLayout with that many children, and binding a page calls onBindChildView for each item and
 * onBindNoDataChildView for each empty slot. AdapterBase caches child views per row and returns
 * null or zero for an out-of-range position or a null list.
 */
package com.peldenia.pt.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.widgets.snap.BasePagerRecyclerAdapter;
import com.peldenia.pt.widgets.snap.PagerRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagingAdaptersTest {

    @Test
    public void recommendPagerPutsFourDoctorsOnAPageAndBlanksTheRest() {
        final List<String> bound = new ArrayList<String>();
        // Page size 4; bound records the data and page position of every child bind call.
        BasePagerRecyclerAdapter<String> adapter = new BasePagerRecyclerAdapter<String>(4) {
            @Override
            public PagerRecyclerView.BaseViewHolder onCreateChildViewHolder(Context context, ViewGroup parent, View parentConvertView, int childIndex) {
                return new PagerRecyclerView.BaseViewHolder(new TextView(context), childIndex);
            }

            @Override
            public void onBindChildView(ViewHolder parentViewHolder, PagerRecyclerView.BaseViewHolder childViewHolder, String data, int position, int pagePosition, int childIndex) {
                bound.add(data + "@" + pagePosition);
            }

            @Override
            public void onBindNoDataChildView(ViewHolder parentViewHolder, PagerRecyclerView.BaseViewHolder childViewHolder, int pagePosition, int childIndex) {
                bound.add("-@" + pagePosition);
            }
        };
        adapter.setNewData(Arrays.asList("a", "b", "c", "d", "e"));
        // Five items at four per page give ceil(5/4) = 2 pages, and item index 4 falls on page 1.
        assertEquals(2, adapter.getItemCount());
        assertEquals(1, adapter.getPagePosition(4));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        BasePagerRecyclerAdapter.ViewHolder page = adapter.onCreateViewHolder(parent, 0);
        assertEquals(4, ((LinearLayout) page.itemView).getChildCount());
        adapter.onBindViewHolder(page, 1);
        // Page 1 holds only "e"; the other three slots are bound as empty, in child order.
        assertEquals(Arrays.asList("e@1", "-@1", "-@1", "-@1"), bound);
    }

    @Test
    public void listAdapterBaseCachesRowViewsAndGuardsPositions() {
        Context context = RuntimeEnvironment.getApplication();
        AdapterBase<String> adapter = new AdapterBase<String>(new ArrayList<String>(Arrays.asList("x")), context) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Returns the convert view unchanged, since only the base class helpers are under
                // test.
                return convertView;
            }
        };
        LinearLayout row = new LinearLayout(context);
        TextView name = new TextView(context);
        name.setId(View.generateViewId());
        row.addView(name);

        TextView found = adapter.obtainViewFromViewHolder(row, name.getId());
        assertSame(name, found);
        row.removeView(name);
        // The same instance comes back after the view is removed from the row, so the lookup is
        // served from a cache held for the row.
        assertSame(name, adapter.obtainViewFromViewHolder(row, name.getId()));

        assertEquals("x", adapter.getItem(0));
        // An index past the one-item list gives null instead of throwing.
        assertEquals(null, adapter.getItemData(3));
        adapter.setDataList(null);
        // A null list counts as empty.
        assertEquals(0, adapter.getCount());
    }
}
