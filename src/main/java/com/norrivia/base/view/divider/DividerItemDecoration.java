/*
 * Reserves a gap after each RecyclerView item and paints divider drawables into it. getItemOffsets
 * and onDraw both use drawsRight and drawsBottom, which pick the edges from the layout manager
 * type, so the space set aside and the area painted match. Items whose adapter position is below
 * the header count get no gap and no drawing. Divider thickness comes from the drawables'
 * intrinsic sizes, clamped at zero.
 */
package com.norrivia.base.view.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分隔线: 竖直列表在每项下方画横线, 横向列表在每项右侧画竖线, 网格两者都画。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 项右侧的竖线
     */
    private final Drawable mVerticalDivider;
    /**
     * 项下方的横线
     */
    private final Drawable mHorizontalDivider;
    /**
     * 前面不画分隔线的项数(如列表头)
     */
    private final int mHeaderCount;

    public DividerItemDecoration(Drawable divider) {
        this(divider, 0);
    }

    /**
     * One drawable serves both edges, and the first headerCount adapter positions are skipped.
     */
    public DividerItemDecoration(Drawable divider, int headerCount) {
        mVerticalDivider = divider;
        mHorizontalDivider = divider;
        mHeaderCount = headerCount;
    }

    /**
     * 网格分隔线
     *
     * @param verticalDivider   列之间的竖线
     * @param horizontalDivider 行之间的横线
     */
    public DividerItemDecoration(Drawable verticalDivider, Drawable horizontalDivider) {
        mVerticalDivider = verticalDivider;
        mHorizontalDivider = horizontalDivider;
        mHeaderCount = 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The rect is reset to zero so that header items and edges that do not apply get no gap,
        // whatever the rect held before.
        outRect.set(0, 0, 0, 0);
        // getChildAdapterPosition returns NO_POSITION (-1) for a view not bound to the adapter,
        // which is below any header count of zero or more, so such views are treated like headers.
        // With headerCount 1, position 0 is skipped and position 1 gets its offsets.
        if (parent.getChildAdapterPosition(view) < mHeaderCount) {
            return;
        }
        if (drawsRight(parent)) {
            outRect.right = dividerWidth();
        }
        if (drawsBottom(parent)) {
            outRect.bottom = dividerHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The edge choice depends only on the layout manager, so it is worked out once per frame
        // outside the loop.
        boolean right = drawsRight(parent);
        boolean bottom = drawsBottom(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < mHeaderCount) {
                continue;
            }
            // Children of a RecyclerView carry RecyclerView.LayoutParams, so their margins can be
            // read here to place the lines outside them.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (bottom) {
                // The horizontal line starts just below the bottom margin. In a grid it is widened
                // by the vertical divider's width to fill the corner where both lines meet. For
                // example, child right 200, right margin 0 and divider width 2 give a line ending
                // at x 202.
                int top = child.getBottom() + params.bottomMargin;
                mHorizontalDivider.setBounds(child.getLeft() - params.leftMargin, top,
                        child.getRight() + params.rightMargin + (right ? dividerWidth() : 0),
                        top + dividerHeight());
                mHorizontalDivider.draw(c);
            }
            if (right) {
                // The vertical line sits just past the right margin and spans the child's height
                // including its top and bottom margins. The corner below it is already covered by
                // the widened horizontal line.
                int left = child.getRight() + params.rightMargin;
                mVerticalDivider.setBounds(left, child.getTop() - params.topMargin,
                        left + dividerWidth(), child.getBottom() + params.bottomMargin);
                mVerticalDivider.draw(c);
            }
        }
    }

    /**
     * getIntrinsicWidth returns -1 for drawables with no intrinsic size, such as a ColorDrawable,
     * so Math.max makes such a divider take no space instead of a negative gap.
     */
    private int dividerWidth() {
        return Math.max(0, mVerticalDivider.getIntrinsicWidth());
    }

    private int dividerHeight() {
        return Math.max(0, mHorizontalDivider.getIntrinsicHeight());
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so it is tested first. A grid gets right
     * lines in either orientation, a linear manager gets them only when horizontal, and any other
     * manager never does.
     */
    private static boolean drawsRight(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager || (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL);
    }

    /**
     * Bottom lines go to grids, to any manager that is not a LinearLayoutManager (including no
     * manager at all) and to vertical linear lists. Only horizontal linear lists skip them.
     */
    private static boolean drawsBottom(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager || !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
    }
}
