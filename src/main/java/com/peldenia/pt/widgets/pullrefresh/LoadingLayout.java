/*
 * Header or footer row for PullToRefreshBase that shows an optional icon and a hint text chosen
 * from its State and from whether it is a header. onPull compares the pull distance against the
 * row's own height to choose PULL_TO_REFRESH or RELEASE_TO_REFRESH. setState stores the state and
 * updates the text.
 */
package com.peldenia.pt.widgets.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的头部/上拉加载的底部：图标加提示文字，随状态变化
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    /**
     * When true, the row uses pull-down wording; when false, it uses pull-up wording.
     */
    private final boolean mHeader;
    private final ImageView mImageView;
    private final TextView mHintView;
    private State mState = State.NONE;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        mHeader = header;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        mImageView = new ImageView(context);
        // Hidden until setLoadingResource supplies an image; the icon is 24dp square, twice the
        // padding.
        mImageView.setVisibility(GONE);
        addView(mImageView, new LayoutParams(padding * 2, padding * 2));
        mHintView = new TextView(context);
        mHintView.setTextColor(Color.parseColor("#FF999999"));
        mHintView.setPadding(padding / 2, 0, 0, 0);
        addView(mHintView);
        // The row starts in RESET, which shows the same hint as PULL_TO_REFRESH through the
        // default branch.
        setState(State.RESET);
    }

    /**
     * 提示文字旁的图标
     */
    public void setLoadingResource(int resId) {
        mImageView.setImageResource(resId);
        mImageView.setVisibility(VISIBLE);
    }

    @Override
    public int getContentSize() {
        // Before the first layout the height is 0, so the measured height is used instead.
        return getHeight() > 0 ? getHeight() : getMeasuredHeight();
    }

    @Override
    public State getState() {
        return mState;
    }

    @Override
    public void onPull(float scrollDistance) {
        int size = getContentSize();
        // REFRESHING and NO_MORE_DATA are not changed by pulling, and a size of 0 skips the
        // update. For a 48 px row, a distance of 48 or more gives RELEASE_TO_REFRESH and 30 gives
        // PULL_TO_REFRESH.
        if (mState != State.REFRESHING && mState != State.NO_MORE_DATA && size > 0) {
            setState(scrollDistance >= size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    @Override
    public void setState(State state) {
        mState = state;
        switch (state) {
            case PULL_TO_REFRESH:
                mHintView.setText(mHeader ? "下拉刷新" : "上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                mHintView.setText(mHeader ? "松开刷新" : "松开加载更多");
                break;
            case REFRESHING:
            // REFRESHING and LOADING share one text for the header and the footer alike.
            case LOADING:
                mHintView.setText("正在加载…");
                break;
            case NO_MORE_DATA:
                mHintView.setText("没有更多了");
                break;
            default:
                mHintView.setText(mHeader ? "下拉刷新" : "上拉加载更多");
                break;
        }
    }

    void show(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
