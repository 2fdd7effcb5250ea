/*
 * A RecyclerView that adds a footer area and a load-more slot after the caller's adapter, and asks
 * a listener for the next page when the user scrolls to the end. setAdapter wraps the adapter in a
 * WrapperAdapter with two containers built once in the constructor, so footer views and the
 * load-more view survive adapter changes. A scroll listener calls startLoadMore, which checks the
 * enabled flag, the footer view, the listener and the footer's current Status. The caller then
 * reports the result through setLoadMoreComplete, setLoadMoreError, setLoadMoreEnd or
 * setLoadMoreStatusNull.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welnevik.widget.irecyclerview.ALoadMoreFooterLayout;
import com.welnevik.widget.irecyclerview.OnLoadMoreListener;
import com.welnevik.widget.irecyclerview.Status;
import com.welnevik.widget.irecyclerview.WrapperAdapter;

/**
 * 带底部控件与加载更多的RecyclerView
 * 列表末尾依次是底部容器(addFooterView)和加载更多布局；滑到最后一项且允许加载更多时回调OnLoadMoreListener
 */
public class WRecyclerView extends RecyclerView {

    private final LinearLayout mFooterContainer;
    private final FrameLayout mLoadMoreFooterContainer;
    private ALoadMoreFooterLayout mLoadMoreFooterView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnabled;
    private boolean mRefreshEnabled = true;

    public WRecyclerView(Context context) {
        this(context, null);
    }

    public WRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFooterContainer = new LinearLayout(context);
        mFooterContainer.setOrientation(LinearLayout.VERTICAL);
        // LayoutParams resolves to RecyclerView.LayoutParams here, because these containers are
        // shown as items of this list.
        mFooterContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadMoreFooterContainer = new FrameLayout(context);
        mLoadMoreFooterContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only downward scrolls (dy > 0) count, so an upward scroll that leaves the last row
        // visible does not start a load.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && isScrolledToLoadMore()) {
                    startLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Null passes through so the list can be cleared; afterwards getAdapter returns the
        // wrapper, not the adapter passed in.
        super.setAdapter(adapter == null ? null : new WrapperAdapter(adapter, mFooterContainer, mLoadMoreFooterContainer));
    }

    /**
     * 最后一个可见项是加载更多布局
     */
    private boolean isScrolledToLoadMore() {
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return false;
        }
        // Only LinearLayoutManager and its subclasses are handled. For example, with
        // getItemCount() of 12 this becomes true once position 11 is on screen.
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        return last == adapter.getItemCount() - 1;
    }

    private void startLoadMore() {
        if (!mLoadMoreEnabled || mLoadMoreFooterView == null || mOnLoadMoreListener == null) {
            return;
        }
        Status status = mLoadMoreFooterView.getLoadMoreStatus();
        // Scrolling never starts a load while one is running, or when the list is marked ended,
        // failed or empty; any other status goes ahead.
        if (status == Status.LOAD_ING || status == Status.LOAD_END || status == Status.LOAD_ERROR || status == Status.LOAD_NULL) {
            return;
        }
        // The status is set to LOAD_ING before the callback, so further onScrolled events are
        // blocked until the caller reports a result.
        mLoadMoreFooterView.setLoadMoreStatus(Status.LOAD_ING);
        mOnLoadMoreListener.onLoadMore();
    }

    public LinearLayout getFooterContainer() {
        return mFooterContainer;
    }

    public void addFooterView(View footerView) {
        mFooterContainer.addView(footerView);
    }

    public void setLoadMoreFooterView(ALoadMoreFooterLayout loadMoreFooterView) {
        // The slot holds at most one view, and the old one is removed even when null is passed.
        // The new view's starting status follows the current enabled flag.
        mLoadMoreFooterContainer.removeAllViews();
        mLoadMoreFooterView = loadMoreFooterView;
        if (loadMoreFooterView != null) {
            mLoadMoreFooterContainer.addView(loadMoreFooterView);
            loadMoreFooterView.setLoadMoreStatus(mLoadMoreEnabled ? Status.LOAD_RESET : Status.LOAD_GONE);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    /**
     * 是否允许加载更多，不允许时隐藏加载更多布局
     */
    public void setLoadMoreEnabled(boolean enabled) {
        this.mLoadMoreEnabled = enabled;
        // This does nothing to the view when no load-more footer is set yet; setLoadMoreFooterView
        // applies the flag later, so the two calls can come in either order.
        setLoadMoreStatus(enabled ? Status.LOAD_RESET : Status.LOAD_GONE);
    }

    /**
     * 本次加载完成；isEnableLoadMore为false时不再加载更多
     */
    public void setLoadMoreComplete(boolean isEnableLoadMore) {
        this.mLoadMoreEnabled = isEnableLoadMore;
        // Passing false also clears mLoadMoreEnabled, so loading stays off until
        // setLoadMoreEnabled(true) is called.
        setLoadMoreStatus(isEnableLoadMore ? Status.LOAD_COMPLETE : Status.LOAD_GONE);
    }

    public void setLoadMoreError() {
        // Error and end leave mLoadMoreEnabled unchanged, but their status alone blocks
        // startLoadMore until setLoadMoreEnabled(true) or setLoadMoreComplete(true) resets it.
        setLoadMoreStatus(Status.LOAD_ERROR);
    }

    public void setLoadMoreEnd() {
        setLoadMoreStatus(Status.LOAD_END);
    }

    /**
     * 没有数据
     */
    public void setLoadMoreStatusNull() {
        setLoadMoreStatus(Status.LOAD_NULL);
    }

    private void setLoadMoreStatus(Status status) {
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.setLoadMoreStatus(status);
        }
    }

    /**
     * 列表自身的下拉刷新开关(下拉刷新由外层布局处理时关闭)
     */
    public void setRefreshEnabled(boolean enabled) {
        this.mRefreshEnabled = enabled;
    }

    /**
     * 嵌在可滚动的父布局中时是否显示边缘发光
     */
    public void showGlowWhenScrollingParent(boolean show) {
        setOverScrollMode(show ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /**
     * 释放监听与适配器
     */
    public void destory() {
        mOnLoadMoreListener = null;
        // This removes every scroll listener, including the one added in the constructor, so
        // scrolling no longer triggers loads.
        clearOnScrollListeners();
        setAdapter(null);
    }
}
