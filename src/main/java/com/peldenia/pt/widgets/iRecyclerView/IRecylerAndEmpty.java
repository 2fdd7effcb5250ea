/*
 * Contract for a list view that bundles a WRecyclerView, an EmptyLayout, header pull-to-refresh
 * and footer load-more; RecyclerAndEmptyView implements it. setAttacher links the IAttacher that
 * loads the data. The two nested listener interfaces carry refresh and load-more events, and
 * IAttacher extends both, so an attacher can be registered as either listener directly.
 */
package com.peldenia.pt.widgets.iRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.WRecyclerView;
import android.view.View;

import com.welnevik.widget.irecyclerview.ALoadMoreFooterLayout;

public interface IRecylerAndEmpty {

    void startLoad();

    WRecyclerView getRecyclerView();

    EmptyLayout getEmptyView();

    void setFooterLoadMoreEnabled(boolean enale);

    void setHeaderRefreshEnabled(boolean enale);

    void setRefreshComplete();

    void setLoadMoreComplete(boolean isEnableLoadMore);

    void setHeaderRefreshView(View view);

    void setLoadMoreError();

    void setLoadMoreEnd();

    void setLoadMoreNull();

    void setLoadMoreFooterView(ALoadMoreFooterLayout loadMoreFooterView);

    void setAttacher(IAttacher attacher);

    void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener);

    void setOnRefreshListener(OnRefreshListener onRefreshListener);

    void addOnItemTouchListener(RecyclerView.OnItemTouchListener touchListener);

    void destory();

    interface OnLoadMoreListener {

        void onLoadMore();
    }

    interface OnRefreshListener {
        void onRefresh();


    }
}
