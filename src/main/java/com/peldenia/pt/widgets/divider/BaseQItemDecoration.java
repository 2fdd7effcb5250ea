/*
 * Keeps item decorations from adding divider offsets to the header, empty and footer views of a
 * BaseQuickAdapter, and adds that adapter's header and footer layouts to the counts the base class
 * takes from a WrapperAdapter. getAdapter from the base class unwraps a WrapperAdapter first, so
 * these checks also work when the BaseQuickAdapter is wrapped.
 */
package com.peldenia.pt.widgets.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 功能 为使用了headerLayout和footerLayout的BaseQuickAdapter Decoration 做增强 eg:添加了没有分隔线，并且统计头布局和底布局的数量
 * 使用方法：自定义Decoration继承此类
 */

public abstract class BaseQItemDecoration extends BaseWItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = getAdapter(parent);
        if (adapter != null && adapter instanceof BaseQuickAdapter) {
            // The view type is read only when the unwrapped adapter is a BaseQuickAdapter; any
            // other adapter goes straight to the base class.
            final int viewType = getItemViewType(view, parent);
            //不需要分割线的itemtype
            if (viewType == BaseQuickAdapter.HEADER_VIEW || viewType == BaseQuickAdapter.EMPTY_VIEW || viewType == BaseQuickAdapter.FOOTER_VIEW) {
                // Returning leaves outRect as it was passed in, so that header, empty or footer
                // view gets no divider space.
                return;
            }
        }
        // Content items still pass through the base class, which also skips the WrapperAdapter's
        // own special view types.
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public int getHeaderCount(RecyclerView parent) {
        int headercount = super.getHeaderCount(parent);
        RecyclerView.Adapter adapter = getAdapter(parent);
        if (adapter != null && adapter instanceof BaseQuickAdapter) {
            //头布局数量
            headercount = headercount + ((BaseQuickAdapter) adapter).getHeaderLayoutCount();
        }
        // Example: a WrapperAdapter with 1 header around a BaseQuickAdapter with 2 header layouts
        // gives 3.
        return headercount;
    }

    @Override
    public int getFooterCount(RecyclerView parent) {
        int footercount = super.getFooterCount(parent);
        RecyclerView.Adapter adapter = getAdapter(parent);
        if (adapter != null && adapter instanceof BaseQuickAdapter) {
            //底布局数量
            footercount = footercount + ((BaseQuickAdapter) adapter).getFooterLayoutCount();
        }
        return footercount;
    }
}
