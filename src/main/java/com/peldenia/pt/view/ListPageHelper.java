/*
 * Wraps EmptyLayout for a list view by passing true as an extra constructor flag, and offers
 * list-style names for its empty message and error-button listener.
 */
package com.peldenia.pt.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

/**
 * 列表页的加载中/无数据/出错状态(同EmptyLayout，无数据时点击也可重新加载)
 */
public class ListPageHelper extends EmptyLayout {

    public ListPageHelper(Context context, AbsListView listView) {
        super(context, listView, true);
    }

    public void setEmptyText(String text) {
        setEmptyMessage(text);
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        setErrorButtonClickListener(listener);
    }

    /**
     * This is the same call as setOnRetryListener: both forward to setErrorButtonClickListener.
     */
    public void setReloadListener(View.OnClickListener listener) {
        setErrorButtonClickListener(listener);
    }
}
