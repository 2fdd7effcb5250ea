/*
 * ListView that listens to its own scrolling and calls OnTopRefreshListener once each time the
 * first row comes fully into view at the top, when the list is longer than the screen. mTriggered
 * latches after a call and clears as soon as the list leaves the top.
 */
package com.peldenia.pt.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到顶部时自动回调加载更早内容的ListView(聊天记录)
 */
public class TopAutoRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnTopRefreshListener {
        void onTopRefresh();
    }

    private OnTopRefreshListener mListener;
    private boolean mTopRefreshEnable = true;
    /**
     * 已在顶部触发过，离开顶部后才会再次触发
     */
    private boolean mTriggered;

    public TopAutoRefreshListView(Context context) {
        this(context, null);
    }

    public TopAutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself as its own scroll listener; a later outside call to
        // setOnScrollListener replaces it and stops top detection.
        setOnScrollListener(this);
    }

    public void setOnTopRefreshListener(OnTopRefreshListener listener) {
        this.mListener = listener;
    }

    /**
     * 没有更早的内容时关闭
     */
    public void setTopRefreshEnable(boolean enable) {
        this.mTopRefreshEnable = enable;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Row 0 must be visible with its top not above the top padding, so a partly scrolled first
        // row does not count as the top.
        boolean atTop = firstVisibleItem == 0 && totalItemCount > 0
                && getChildAt(0) != null && getChildAt(0).getTop() >= getPaddingTop();
        if (!atTop) {
            mTriggered = false;
        } else if (!mTriggered && mTopRefreshEnable && mListener != null && totalItemCount > visibleItemCount) {
            mTriggered = true;
            mListener.onTopRefresh();
        }
    }
}
