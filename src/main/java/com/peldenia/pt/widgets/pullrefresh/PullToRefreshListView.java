/*
 * ListView container for the pull-to-refresh base class. The base class calls isReadyForPullDown
 * and isReadyForPullUp to decide whether a pull may start at the current scroll offset, and this
 * class answers from the list's first and last children. The list is created here with this object
 * as its scroll listener. When scroll-loading is on, coming to rest at the bottom starts loading
 * without any pull.
 */
package com.peldenia.pt.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载的ListView；开启滑动加载时滑到底部自动加载更多
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Registering here is what routes scroll-state changes to onScrollStateChanged below.
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        // An empty or adapterless list counts as being at the top, so it can still be pulled to
        // refresh.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = listView.getChildAt(0);
        // At the top means position 0 is shown and its top is not above the top padding; for
        // example, top 0 with padding 0 passes and top -4 fails.
        return listView.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            // An empty list never offers pull-up or auto-load.
            return false;
        }
        int lastPosition = adapter.getCount() - 1;
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // Ready only when the last adapter item is visible and its bottom lies within the inner
        // edge of the bottom padding.
        return listView.getLastVisiblePosition() >= lastPosition && last != null
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    /**
     * 刷新与加载都结束
     */
    public void onRefreshComplete() {
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only once scrolling stops, so a fling that reaches the bottom triggers one check
        // after it settles.
        if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
