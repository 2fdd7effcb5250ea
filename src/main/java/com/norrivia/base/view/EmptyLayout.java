/*
 * Re-exposes the list widget's placeholder layout under this package and adds a click setter that
 * forwards to the inherited error-layout listener.
 */
package com.norrivia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中/加载失败/无数据的占位布局, 即列表组件中的 EmptyLayout;
 * setType 取 NETWORK_ERROR、NETWORK_LOADING、NODATA、HIDE_LAYOUT、NODATA_ENABLE_CLICK
 */
public class EmptyLayout extends com.peldenia.pt.widgets.iRecyclerView.EmptyLayout {

    public EmptyLayout(Context context) {
        super(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 点击加载失败(或可点击的无数据)布局时回调, 一般用于重新加载
     */
    public void setOnLayoutClickListener(View.OnClickListener listener) {
        // This only delegates to the inherited setter and keeps no state of its own.
        setOnErrorLayoutClickListener(listener);
    }
}
