/*
 * Spaces the cells of the two-column member grid. A single-span cell gets 12dp on its outer side,
 * 5dp on its inner side and 10dp below, so two neighbouring cells are 10dp apart. Items with other
 * span sizes, such as full-width ones, get the default offsets.
 */
package com.peldenia.pt.ui.team;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class MemberDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted once from dp to pixels using the display density.
     */
    private int dp12;
    private int dp10;
    private int dp5;

    MemberDecoration(Context context) {
        dp12 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        dp10 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        dp5 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanSize() == 1) {
            // At density 2, the left column gets insets of 24, 0, 10 and 20 px and the right
            // column gets 10, 0, 24 and 20 px.
            if (params.getSpanIndex() == 0) {
                outRect.set(dp12, 0, dp5, dp10);
            } else {
                outRect.set(dp5, 0, dp12, dp10);
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
