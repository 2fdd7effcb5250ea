/*
 * Pull-to-refresh header that implements IRefreshTrigger by swapping a centred hint text in each
 * callback. It draws no progress indicator and ignores vertical movement.
 */
package com.peldenia.pt.widgets.iRecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrivia.base.widget.refresh.IRefreshTrigger;

/**
 * 下拉刷新的头部：按下拉与刷新状态显示提示文字
 */
public class HeaderLoadingLayout extends FrameLayout implements IRefreshTrigger {

    private final TextView mHintView;

    public HeaderLoadingLayout(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setTextColor(Color.parseColor("#FF999999"));
        mHintView.setPadding(padding, padding, padding, padding);
        addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Sets the starting hint through init, now that mHintView has been built.
        init();
    }

    @Override
    public void init() {
        mHintView.setText("下拉刷新");
    }

    @Override
    public void onPullDownState(float percent) {
        // At a percent of 1.0 or more the header reads release-to-refresh; below that, for example
        // 0.8, it keeps the pull hint.
        mHintView.setText(percent >= 1f ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void onTransYChange(float yChange) {
    }

    @Override
    public void onReleaseToRefresh() {
        mHintView.setText("松开刷新");
    }

    @Override
    public void onComplete() {
        mHintView.setText("刷新完成");
    }

    @Override
    public void onRefreshing() {
        mHintView.setText("正在刷新…");
    }
}
