/*
 * Wraps EmptyLayout for a list view through its two-argument constructor, and offers list-style
 * names for the empty message and the error-button listener.
 */
package com.peldenia.pt.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

/**
 * 列表的加载中/无数据/出错状态(同EmptyLayout)
 */
public class ListStateView extends EmptyLayout {

    public ListStateView(Context context, AbsListView listView) {
        super(context, listView);
    }

    public void setEmptyText(String text) {
        setEmptyMessage(text);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        setErrorButtonClickListener(listener);
    }
}
