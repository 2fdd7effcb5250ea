/*
 * Load-more footer for the irecyclerview list that shows a small spinner and a hint text, and
 * updates both on each onStatusChanged. The spinner shows only for LOAD_ING. LOAD_GONE and
 * LOAD_NULL hide the whole row, and every other status shows it.
 */
package com.peldenia.pt.widgets.iRecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnevik.widget.irecyclerview.ALoadMoreFooterLayout;
import com.welnevik.widget.irecyclerview.Status;

/**
 * 列表底部的加载更多布局：加载中显示进度，其余状态显示对应文字
 */
public class FooterLoadingLayout extends ALoadMoreFooterLayout {

    private final LinearLayout mContent;
    private final ProgressBar mProgressBar;
    private final TextView mHintView;

    public FooterLoadingLayout(Context context) {
        super(context);
        // 12dp converted to pixels serves as the row padding, and half of it separates the spinner
        // from the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mContent.addView(mProgressBar);
        mHintView = new TextView(context);
        mHintView.setTextColor(Color.parseColor("#FF999999"));
        mHintView.setPadding(padding / 2, 0, 0, 0);
        mContent.addView(mHintView);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Applies the current status once the child views exist, because any call made during the
        // superclass constructor was skipped.
        onStatusChanged(getLoadMoreStatus());
    }

    @Override
    protected void onStatusChanged(Status status) {
        // mContent is still null if this runs from the superclass constructor, before the child
        // views are built.
        if (mContent == null) {
            return;
        }
        mProgressBar.setVisibility(status == Status.LOAD_ING ? View.VISIBLE : View.GONE);
        switch (status) {
            case LOAD_ING:
                mHintView.setText("正在加载…");
                break;
            case LOAD_ERROR:
                mHintView.setText("加载失败，上拉重试");
                break;
            case LOAD_END:
                mHintView.setText("没有更多了");
                break;
            case LOAD_RELEASE_TO_REFRESH:
                mHintView.setText("松开加载更多");
                break;
            // Unlisted statuses, including LOAD_GONE and LOAD_NULL, get the pull-up hint; the next
            // step hides the row for those two.
            default:
                mHintView.setText("上拉加载更多");
                break;
        }
        mContent.setVisibility(status == Status.LOAD_GONE || status == Status.LOAD_NULL ? View.GONE : View.VISIBLE);
    }
}
