/*
 * Extends SwipeRefreshLayout so that a header view implementing IRefreshTrigger is told when
 * refreshing starts and ends. The start reaches the header by two paths: a user swipe through the
 * wrapped refresh listener, and a setRefreshing(true) call that changes the state. The library
 * callbacks are wrapped in local interfaces so that callers receive this class as the parent.
 */
package com.norrivia.base.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新布局(基于 SwipeRefreshLayout): 能否下拉由 {@link OnChildScrollUpCallback} 决定,
 * 刷新头部 {@link #setRefreshHeaderView(View)} 须实现 {@link IRefreshTrigger}, 会收到刷新开始/完成的回调
 */
public class ISwipeRefreshLayout extends SwipeRefreshLayout {

    private IRefreshTrigger mRefreshTrigger;
    private OnRefreshListener mOnRefreshListener;

    public ISwipeRefreshLayout(Context context) {
        super(context);
    }

    public ISwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChildScrollUpCallback(final OnChildScrollUpCallback callback) {
        // A null callback passes through as null and clears any earlier one; otherwise an adapter
        // forwards each query with this layout as the parent.
        super.setOnChildScrollUpCallback(callback == null ? null : new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return callback.canChildScrollUp(ISwipeRefreshLayout.this, child);
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
        // Each call registers a new inner listener. It reads mOnRefreshListener when a swipe fires
        // and notifies the header before the caller's listener.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe turns refreshing on inside SwipeRefreshLayout without going through the
                // overridden setRefreshing(boolean), so the header is told here instead.
                if (mRefreshTrigger != null) {
                    mRefreshTrigger.onRefreshing();
                }
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
    }

    public void setRefreshEnabled(boolean enabled) {
        // Disabling the layout stops the swipe gesture from starting a refresh.
        setEnabled(enabled);
    }

    public void setRefreshHeaderView(View headerView) {
        // The cast throws ClassCastException if the view does not implement IRefreshTrigger, and a
        // null view fails on init(). The view is only stored here and is not added to the layout.
        mRefreshTrigger = (IRefreshTrigger) headerView;
        mRefreshTrigger.init();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The old state is read before super changes it, so the header hears only real changes:
        // false to true calls onRefreshing, true to false calls onComplete, and a repeated value
        // calls neither.
        boolean wasRefreshing = isRefreshing();
        super.setRefreshing(refreshing);
        if (mRefreshTrigger != null && wasRefreshing != refreshing) {
            if (refreshing) {
                mRefreshTrigger.onRefreshing();
            } else {
                mRefreshTrigger.onComplete();
            }
        }
    }

    public interface OnChildScrollUpCallback {
        /**
         * @return 子 View 还能向上滚动时返回 true(此时不触发下拉刷新)
         */
        boolean canChildScrollUp(ISwipeRefreshLayout parent, View child);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
