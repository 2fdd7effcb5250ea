/*
 * Stops item decorations from adding divider offsets to the special view types of a
 * WrapperAdapter, and gives subclasses the adapter inside the wrapper plus the wrapper's header
 * and footer counts. getItemOffsets checks the view type against a fixed set of values before
 * handing off to BaseItemDecoration. BaseQItemDecoration overrides these methods and builds on
 * their results.
 */
package com.peldenia.pt.widgets.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnevik.android.uikit.widget.BaseItemDecoration;
import com.welnevik.widget.irecyclerview.WrapperAdapter;

/**
 * 功能 为使用了isdk中的WrapperAdapter的RecyclerView内容 ItemDecoration 做增强，可以让Decoration在HeaderView和FooterView时候不添加mDivider
 * 使用方法：自定义Decoration继承此类
 */

public abstract class BaseWItemDecoration extends BaseItemDecoration {

    public BaseWItemDecoration() {
        // Debug output is turned off for every instance.
        setDebug(false);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The view type is checked only when the RecyclerView's adapter is itself a
        // WrapperAdapter.
        if (adapter != null && adapter instanceof WrapperAdapter) {
            final int viewType = getItemViewType(view, parent);
            //不需要分割线的itemtype（WrapperAdapter 的特殊 item 类型）
            if (viewType == -2147483647 ||
                    viewType == Integer.MIN_VALUE ||
                    viewType == 2147483645 ||
                    viewType == 2147483646 ||
                    viewType == Integer.MAX_VALUE
                    ) {
                // Skipping super leaves outRect unchanged, so these rows get no divider offset.
                return;
            }
        }
        super.getItemOffsets(outRect, view, parent, state);
    }

    /**
     * Returns the adapter inside a WrapperAdapter, or the RecyclerView's adapter as it is
     * otherwise, which can be null.
     */
    public RecyclerView.Adapter getAdapter(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null && adapter instanceof WrapperAdapter) {
            WrapperAdapter wrapperAdapter = (WrapperAdapter) adapter;
            adapter = wrapperAdapter.getAdapter();
        }
        return adapter;
    }

    /**
     * Returns 0 unless the RecyclerView's adapter is a WrapperAdapter; it reads the wrapper, not
     * the inner adapter.
     */
    public int getHeaderCount(RecyclerView parent) {
        int count = 0;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null && adapter instanceof WrapperAdapter) {
            WrapperAdapter wrapperAdapter = (WrapperAdapter) adapter;
            count = wrapperAdapter.getHeaderCount();
        }
        return count;
    }

    /**
     * Same rule as getHeaderCount, applied to the wrapper's footers.
     */
    public int getFooterCount(RecyclerView parent) {
        int count = 0;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null && adapter instanceof WrapperAdapter) {
            WrapperAdapter wrapperAdapter = (WrapperAdapter) adapter;
            count = wrapperAdapter.getFooterCount();
        }
        return count;
    }
}
