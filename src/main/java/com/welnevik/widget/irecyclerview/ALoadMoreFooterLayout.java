package com.welnevik.widget.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 加载更多的底部布局：保存当前状态，状态变化时由子类更新显示
 */
public abstract class ALoadMoreFooterLayout extends FrameLayout implements IFooter {

    private Status mStatus = Status.LOAD_GONE;

    public ALoadMoreFooterLayout(Context context) {
        super(context);
    }

    public ALoadMoreFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Status getLoadMoreStatus() {
        return mStatus;
    }

    @Override
    public void setLoadMoreStatus(Status status) {
        mStatus = status;
        onStatusChanged(status);
    }

    /**
     * 按状态更新显示
     */
    protected abstract void onStatusChanged(Status status);
}
