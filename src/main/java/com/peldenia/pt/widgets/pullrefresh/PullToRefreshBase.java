/*
 * Vertical container that stacks a header LoadingLayout, a content view made by the subclass and a
 * footer LoadingLayout, and turns vertical drags at the content's ends into refresh or load
 * requests. onInterceptTouchEvent takes over a drag once it passes the touch slop, downward at the
 * top or upward at the bottom. onTouchEvent then feeds the reduced drag distance to that row. On
 * release it starts work if the row reached RELEASE_TO_REFRESH and otherwise resets the row.
 * Callers end each cycle with onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
package com.peldenia.pt.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的容器：头部、可刷新的内容控件、底部纵向排列
 * 内容到顶时下拉露出头部，超过头部高度后松手开始刷新；到底时上拉同理开始加载
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullDownListener<V extends View> {
        void onStartToPullDown(PullToRefreshBase<V> refreshView);

        void onStopToPullDown(PullToRefreshBase<V> refreshView);
    }

    /** 拖动距离换算为头部位移的比例 */
    private static final float OFFSET_RADIO = 2.0f;

    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final T mRefreshableView;
    /**
     * The minimum finger travel in pixels before a drag counts as a pull, taken from the
     * platform's scaled touch slop.
     */
    private final int mTouchSlop;

    private OnRefreshListener<T> mRefreshListener;
    private OnPullDownListener<T> mPullDownListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private boolean mPullingDown;
    private boolean mPullingUp;
    /**
     * Y of the last ACTION_DOWN; the pull distance is measured from this point, not from the
     * previous move.
     */
    private float mLastY = -1;
    /**
     * The latest pull distance, already divided by OFFSET_RADIO.
     */
    private float mPullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // This runs inside the superclass constructor, before the subclass's own field
        // initialisers, so createRefreshableView cannot rely on subclass fields.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A zero height with weight 1 gives the content all the space the header and footer leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Both rows start hidden and appear only during a pull or a load.
        mHeaderLayout.show(false);
        mFooterLayout.show(false);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Must return true for a downward drag to be taken over as a pull to refresh.
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * Must return true for an upward drag to be taken over as a pull to load.
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.mRefreshListener = listener;
    }

    public void setOnPullDownListener(OnPullDownListener<T> listener) {
        this.mPullDownListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        this.mPullLoadEnabled = enabled;
    }

    /**
     * 滑到底部时自动加载更多
     */
    public void setScrollLoadEnabled(boolean enabled) {
        this.mScrollLoadEnabled = enabled;
        // The footer stays visible while a load is still running, so turning this off does not
        // hide an active load.
        if (!enabled && !isLoading()) {
            mFooterLayout.show(false);
        }
    }

    /**
     * Exposed to subclasses; nothing in this class starts a load from scrolling.
     */
    protected boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    protected boolean isRefreshing() {
        return mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    protected boolean isLoading() {
        // The footer also uses the REFRESHING state for loads, which startLoading sets.
        return mFooterLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts a new gesture: later moves are measured against this point.
                mLastY = ev.getY();
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                // No new pull begins while a refresh or a load is running. For example, with a
                // slop of 16 px, a 20 px downward move with the content at its top takes over the
                // gesture.
                if (Math.abs(dy) > mTouchSlop && !isRefreshing() && !isLoading()) {
                    if (dy > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
                        mPullingDown = true;
                        mHeaderLayout.show(true);
                        if (mPullDownListener != null) {
                            mPullDownListener.onStartToPullDown(this);
                        }
                        // Returning true takes the rest of the gesture from the content view,
                        // which receives ACTION_CANCEL, and sends later events to onTouchEvent.
                        return true;
                    }
                    // Pulling up works only after setPullLoadEnabled(true), because it is off by
                    // default.
                    if (dy < 0 && mPullLoadEnabled && isReadyForPullUp()) {
                        mPullingUp = true;
                        mFooterLayout.show(true);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // A DOWN that reaches here claims the gesture only if a pull is already under way.
                return mPullingDown || mPullingUp;
            case MotionEvent.ACTION_MOVE:
                if (mPullingDown || mPullingUp) {
                    // The distance is counted from the DOWN point and halved: a 120 px drag gives
                    // 60, so a 48 px header switches to release at a 96 px drag.
                    mPullDistance = Math.abs(ev.getY() - mLastY) / OFFSET_RADIO;
                    (mPullingDown ? mHeaderLayout : mFooterLayout).onPull(mPullDistance);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release or cancel, the pull flag clears first; then the row either starts its
                // work or resets and hides.
                if (mPullingDown) {
                    mPullingDown = false;
                    if (mPullDownListener != null) {
                        mPullDownListener.onStopToPullDown(this);
                    }
                    // Only a pull that ended past the header's height starts a refresh; a shorter
                    // pull hides the header again.
                    if (mHeaderLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        onPullDownRefreshComplete();
                    }
                    return true;
                }
                if (mPullingUp) {
                    mPullingUp = false;
                    if (mFooterLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                        startLoading();
                    } else {
                        onPullUpRefreshComplete();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Events outside a pull fall through to LinearLayout's default handling.
        return super.onTouchEvent(ev);
    }

    private void startRefreshing() {
        // While the header is REFRESHING, isRefreshing blocks new pulls until
        // onPullDownRefreshComplete resets it.
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * 开始加载更多(上拉松手或滑到底部时)
     */
    protected void startLoading() {
        // Calls made while a load is running are ignored, so the listener is called once per load.
        if (isLoading()) {
            return;
        }
        // The footer is shown here as well, because a caller other than the pull-up path may not
        // have shown it.
        mFooterLayout.show(true);
        mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * 下拉刷新结束
     */
    public void onPullDownRefreshComplete() {
        // The owner must call this when the refresh finishes; until then the header stays
        // REFRESHING and every new pull is refused.
        mHeaderLayout.setState(ILoadingLayout.State.RESET);
        mHeaderLayout.show(false);
    }

    /**
     * 上拉加载结束
     */
    public void onPullUpRefreshComplete() {
        // The owner must call this when the load finishes; until then the footer stays REFRESHING
        // and isLoading blocks pulls and further loads.
        mFooterLayout.setState(ILoadingLayout.State.RESET);
        mFooterLayout.show(false);
    }
}
