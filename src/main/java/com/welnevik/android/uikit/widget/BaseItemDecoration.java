package com.welnevik.android.uikit.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * 按项配置的分隔：子类为每一项给出ItemDecorationConfig，据此留出上下间隔并画出颜色
 */
public abstract class BaseItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "BaseItemDecoration";
    private final Paint mPaint = new Paint();
    private boolean mDebug;

    public abstract ItemDecorationConfig getItemDecorationConfig(View view, RecyclerView parent);

    public void setDebug(boolean debug) {
        this.mDebug = debug;
    }

    public int getPosition(View view, RecyclerView parent) {
        return parent.getChildAdapterPosition(view);
    }

    public int getItemViewType(View view, RecyclerView parent) {
        return getItemViewType(getPosition(view, parent), parent);
    }

    /**
     * 位置无效或没有适配器时返回-1
     */
    public int getItemViewType(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return -1;
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ItemDecorationConfig config = getItemDecorationConfig(view, parent);
        if (config == null) {
            return;
        }
        if (mDebug) {
            Log.d(TAG, "position=" + getPosition(view, parent) + " top=" + config.topHeight + " bottom=" + config.bottomHeight);
        }
        outRect.set(0, config.topHeight, 0, config.bottomHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ItemDecorationConfig config = getItemDecorationConfig(child, parent);
            if (config == null) {
                continue;
            }
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            if (config.topHeight > 0) {
                mPaint.setColor(config.topColor == 0 ? Color.TRANSPARENT : config.topColor);
                c.drawRect(left, child.getTop() - config.topHeight, right, child.getTop(), mPaint);
            }
            if (config.bottomHeight > 0) {
                mPaint.setColor(config.bottomColor == 0 ? Color.TRANSPARENT : config.bottomColor);
                c.drawRect(left + config.bottomPaddingLeft, child.getBottom(), right - config.bottomPaddingRight,
                        child.getBottom() + config.bottomHeight, mPaint);
            }
        }
    }
}
