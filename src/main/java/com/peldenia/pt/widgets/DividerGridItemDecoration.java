/*
 * RecyclerView decoration that reserves space to the right of and below each item and paints the
 * given drawable into that space. getItemOffsets sets the gaps and skips the right gap for items
 * in the last column of a GridLayoutManager. onDraw paints a bottom bar and a right bar for each
 * attached child.
 */
package com.peldenia.pt.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的分隔线：每项的右边和下边各画一条分隔线
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable nothing is drawn, and dividerSize makes every offset zero.
        if (mDivider == null) {
            return;
        }
        int size = dividerSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // Extending the bottom bar right by size makes it also fill the corner where it meets
            // the right bar.
            int right = child.getRight() + params.rightMargin + size;
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + size);
            mDivider.draw(c);
            int vLeft = child.getRight() + params.rightMargin;
            mDivider.setBounds(vLeft, child.getTop() - params.topMargin, vLeft + size, child.getBottom() + params.bottomMargin);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int size = dividerSize();
        // Any layout manager other than GridLayoutManager counts as one column, so every item is
        // last and gets only the bottom gap.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 3, positions 2, 5 and 8 count as last columns; this reckoning assumes
        // every item spans exactly one column.
        boolean lastColumn = (position + 1) % spanCount == 0;
        outRect.set(0, 0, lastColumn ? 0 : size, size);
    }

    private int dividerSize() {
        // A drawable with no intrinsic height, such as a color drawable that reports -1, still
        // gives 1 px.
        return mDivider == null ? 0 : Math.max(1, mDivider.getIntrinsicHeight());
    }
}
