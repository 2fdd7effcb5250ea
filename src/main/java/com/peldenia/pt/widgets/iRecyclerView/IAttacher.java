/*
 * Contract for the object that feeds a list: it supplies an rx Observable of raw responses R,
 * turns each one into a List<T> through paraseData, and holds the adapter and page numbers. It
 * receives refresh and load-more callbacks because it extends both listener interfaces.
 */
package com.peldenia.pt.widgets.iRecyclerView;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrivia.base.ui.inface.ISubscriptionHelper;

import java.util.List;

import rx.Observable;

public interface IAttacher<T, R> extends IRecylerAndEmpty.OnRefreshListener,IRecylerAndEmpty.OnLoadMoreListener {
    void onErrorLayoutClick(View view);

    boolean isPullRefresh();

    boolean isPullLoadMore();

    List<T> paraseData(R nettyEntity);

    BaseQuickAdapter getAdapter();

    Observable<R> getDataObservable();

    boolean isSupportEmptyView();

    boolean isNodataShowEmptyLoading();

    boolean isEmptyViewNoDataClick();

    void setRecyclerAndEmptyView(IRecylerAndEmpty iRecylerAndEmpty);

    int getPageNum();

    int getPageSize();

    void startLoad();

    ISubscriptionHelper getSubscriptionHelper();

    void destory();

}
