/*
 * A swipe-refresh container that creates its own WRecyclerView, with a linear layout manager, and
 * an EmptyLayout. It implements IRecylerAndEmpty by forwarding list calls to the recycler and
 * refresh calls to the inherited refresh layout. Refresh and load-more events from the two widgets
 * pass through fixed inner listeners to whichever IRecylerAndEmpty listeners are set at that
 * moment, so those listeners can be swapped or cleared later. setAttacher links an IAttacher both
 * ways, startLoad hands off to it, and destory tears everything down.
 */
package com.peldenia.pt.widgets.iRecyclerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.WRecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norrivia.base.widget.refresh.IRefreshTrigger;
import com.norrivia.base.widget.refresh.ISwipeRefreshLayout;
import com.welnevik.widget.irecyclerview.ALoadMoreFooterLayout;

public class RecyclerAndEmptyView extends ISwipeRefreshLayout implements IRecylerAndEmpty {

    private WRecyclerView mRecyclerView;
    private EmptyLayout mEmptyView;
    private IAttacher mAttacher;
    private IRecylerAndEmpty.OnRefreshListener mRefreshListener;
    private IRecylerAndEmpty.OnLoadMoreListener mLoadMoreListener;

    public RecyclerAndEmptyView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RecyclerAndEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mRecyclerView = new WRecyclerView(getContext());
        mRecyclerView.showGlowWhenScrollingParent(true);
        // Pull-to-refresh is left to this outer layout, so the recycler's own refresh is turned
        // off.
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyView = new EmptyLayout(getContext());
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Tells the refresh layout whether the list can still scroll up, which decides whether a
        // downward pull scrolls the list or starts a refresh.
        setOnChildScrollUpCallback(new ISwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(ISwipeRefreshLayout parent, @Nullable View child) {
                if (child == mRecyclerView) {
                    // An empty recycler has no child to measure and counts as being at the top.
                    if (mRecyclerView.getChildCount() <= 0) {
                        return false;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    View firstVisibleView = mRecyclerView.getChildAt(0);
                    int firstVisibleItem = linearLayoutManager.getPosition(firstVisibleView);
                    int top = firstVisibleView.getTop();
                    // The list counts as at the top only when the first child is adapter position
                    // 0 and its top equals the top padding. With paddingTop 0 and position 0 at
                    // top 0 this returns false, so a pull can refresh; the same item at top -20
                    // returns true.
                    if (firstVisibleItem == 0 && top == mRecyclerView.getPaddingTop()) {
                        return false;
                    } else {
                        return true;
                    }
                }
                // Any other child is reported as able to scroll up.
                return true;
            }
        });

        setOnRefreshListener(new ISwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefreshListener != null)
                    mRefreshListener.onRefresh();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new com.welnevik.widget.irecyclerview.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mLoadMoreListener != null)
                    mLoadMoreListener.onLoadMore();
            }
        });
    }

    @Override
    public void setAttacher(IAttacher attacher) {
        // The back-reference is set before the attacher is stored, and a null attacher throws
        // here.
        attacher.setRecyclerAndEmptyView(this);
        this.mAttacher = attacher;
    }

    @Override
    public void startLoad() {
        // Does nothing before setAttacher is called or after destory.
        if (mAttacher != null) {
            mAttacher.startLoad();
        }
    }

    @Override
    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener itemTouchListener) {
        if (itemTouchListener != null)
            getRecyclerView().addOnItemTouchListener(itemTouchListener);
    }

    @Override
    public WRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Swaps only the reference that getEmptyView returns; the view hierarchy is not touched.
     */
    public void setEmptyView(EmptyLayout emptyLayout) {
        this.mEmptyView = emptyLayout;
    }

    @Override
    public EmptyLayout getEmptyView() {
        return mEmptyView;
    }

    @Override
    public void setHeaderRefreshEnabled(boolean enale) {
        setRefreshEnabled(enale);
    }

    @Override
    public void setFooterLoadMoreEnabled(boolean enale) {
        getRecyclerView().setLoadMoreEnabled(enale);
    }

    @Override
    public void setLoadMoreComplete(boolean isEnableLoadMore) {
        getRecyclerView().setLoadMoreComplete(isEnableLoadMore);
    }

    @Override
    public void setLoadMoreError() {
        getRecyclerView().setLoadMoreError();
    }

    @Override
    public void setRefreshComplete() {
        setRefreshing(false);
    }

    @Override
    public void setLoadMoreEnd() {
        getRecyclerView().setLoadMoreEnd();
    }

    @Override
    public void setLoadMoreNull() {
        getRecyclerView().setLoadMoreStatusNull();
    }

    @Override
    public void setLoadMoreFooterView(ALoadMoreFooterLayout loadMoreFooterView) {
        getRecyclerView().setLoadMoreFooterView(loadMoreFooterView);
    }

    @Override
    public void setHeaderRefreshView(View view) {
        // Header views must implement IRefreshTrigger; any other view, null included, throws a
        // RuntimeException.
        if (view instanceof IRefreshTrigger) {
            setRefreshHeaderView(view);
        } else {
            throw new RuntimeException(" mRefreshHeadview must implements IRefreshTrigger !!!");
        }
    }


    @Override
    public void setOnLoadMoreListener(IRecylerAndEmpty.OnLoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }


    @Override
    public void setOnRefreshListener(IRecylerAndEmpty.OnRefreshListener onRefreshListener) {
        this.mRefreshListener = onRefreshListener;
    }

    /**
     * Releases the recycler and the attacher and clears every reference. Afterwards
     * getRecyclerView returns null, so the methods that go through it must not be called again.
     */
    @Override
    public void destory() {
        if (mRecyclerView != null) {
            mRecyclerView.destory();
            mRecyclerView = null;
        }
        if (mAttacher != null) {
            mAttacher.destory();
            mAttacher = null;
        }

        mEmptyView = null;
        mRefreshListener = null;
        mLoadMoreListener = null;
    }
}
