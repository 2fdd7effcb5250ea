/*
 * Builds a pull-to-refresh list fragment in code: onCreateView creates the refreshable recycler
 * view with pull-down refresh and pull-up load both on, registers the fragment as the refresh
 * listener, lets the subclass configure the view and then attaches the subclass adapter. The
 * refresh listener methods are left to subclasses, which register their request subscriptions
 * through addSubscription and call refreshComplete or loadMoreComplete when a request ends.
 * Subscriptions are cancelled and dropped when the view is destroyed.
 */
package com.peldenia.pt.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldenia.pt.widgets.pullrefresh.PullToRefreshBase;
import com.peldenia.pt.widgets.pullrefresh.PullToRefreshRecyclerView;

import dt.peldenia.com.basemodule.view.recycler.BaseAdapter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 下拉刷新、上拉加载的列表Fragment基类：子类提供适配器并处理刷新与加载，请求随Fragment销毁取消
 */
public abstract class BaseRecyclerViewFragment<T> extends Fragment implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private CompositeSubscription mCompositeSubscription;

    protected abstract BaseAdapter<T> createAdapter();

    protected abstract void initRecyclerView(PullToRefreshRecyclerView pullToRefreshRecyclerView);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(getLogTag(), "onCreateView");
        mPullToRefreshRecyclerView = new PullToRefreshRecyclerView(inflater.getContext());
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        // initRecyclerView runs before setAdapter, so subclass settings are in place when the
        // adapter is attached; each new view gets a fresh adapter from createAdapter.
        initRecyclerView(mPullToRefreshRecyclerView);
        mPullToRefreshRecyclerView.getRefreshableView().setAdapter(createAdapter());
        return mPullToRefreshRecyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeSubscription != null) {
            // The field is cleared after unsubscribing so the next addSubscription, after the view
            // is recreated, builds a new composite instead of reusing one that would cancel new
            // subscriptions immediately.
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    public void addSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    public void setPullLoadEnabled(boolean enabled) {
        // The view exists only after the first onCreateView; earlier calls are ignored.
        if (mPullToRefreshRecyclerView != null) {
            mPullToRefreshRecyclerView.setPullLoadEnabled(enabled);
        }
    }

    public void refreshComplete() {
        if (mPullToRefreshRecyclerView != null) {
            mPullToRefreshRecyclerView.onPullDownRefreshComplete();
        }
    }

    public void loadMoreComplete() {
        if (mPullToRefreshRecyclerView != null) {
            mPullToRefreshRecyclerView.onPullUpRefreshComplete();
        }
    }

    /**
     * 区分同类Fragment各个实例的key，默认为类名
     */
    @NonNull
    public String getFragmentInstanceKey() {
        // Every instance of one class gets the same key, so a subclass that shows several
        // instances must override this to tell them apart.
        return getClass().getName();
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }
}
