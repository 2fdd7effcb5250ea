/*
 * Wraps a status view from the widgets package and attaches it to an AbsListView. The constructor
 * inserts the status view into the list's parent, right after the list and with the list's layout
 * params, and registers it as the list's empty view. The show methods switch its type between
 * loading, no data and error, while AdapterView shows it only when the adapter has no items.
 */
package com.peldenia.pt.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 列表的加载中/无数据/出错状态页
 * 状态页放在列表所在的位置并设为列表的EmptyView：列表没有数据时显示状态页，有数据时显示列表
 */
public class EmptyLayout {

    /**
     * A separate type with the same simple name; every state change is delegated to it.
     */
    private final com.peldenia.pt.widgets.iRecyclerView.EmptyLayout mStateView;
    /**
     * Chooses which no-data type showEmpty uses.
     */
    private final boolean mClickableWhenEmpty;

    public EmptyLayout(Context context, AbsListView listView) {
        this(context, listView, false);
    }

    /**
     * @param clickableWhenEmpty 无数据时点击状态页是否也回调重试
     */
    public EmptyLayout(Context context, AbsListView listView, boolean clickableWhenEmpty) {
        mClickableWhenEmpty = clickableWhenEmpty;
        mStateView = new com.peldenia.pt.widgets.iRecyclerView.EmptyLayout(context);
        ViewGroup parent = (ViewGroup) listView.getParent();
        if (parent != null) {
            // Placed right after the list and given the list's layout params, so it takes the same
            // slot in the parent. If the list has no parent yet, the view is not added anywhere
            // and is only registered as the empty view.
            parent.addView(mStateView, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
        }
        // setEmptyView lets AdapterView switch visibility between the list and this view by itself
        // whenever the adapter's contents change.
        listView.setEmptyView(mStateView);
    }

    public void showLoading() {
        mStateView.setType(com.peldenia.pt.widgets.iRecyclerView.EmptyLayout.NETWORK_LOADING);
    }

    public void showEmpty() {
        // With clickableWhenEmpty set, the no-data state uses the clickable type, so the listener
        // passed to setErrorButtonClickListener also fires on an empty list.
        mStateView.setType(mClickableWhenEmpty
                ? com.peldenia.pt.widgets.iRecyclerView.EmptyLayout.NODATA_ENABLE_CLICK
                : com.peldenia.pt.widgets.iRecyclerView.EmptyLayout.NODATA);
    }

    public void showError() {
        mStateView.setType(com.peldenia.pt.widgets.iRecyclerView.EmptyLayout.NETWORK_ERROR);
    }

    public void setEmptyMessage(String message) {
        mStateView.setNoDataMessage(message);
    }

    public void setErrorMessage(String message) {
        mStateView.setNoNerErrorMessage(message);
    }

    /**
     * 出错(或无数据且可点击)时点击状态页
     */
    public void setErrorButtonClickListener(View.OnClickListener listener) {
        mStateView.setOnErrorLayoutClickListener(listener);
    }
}
