/*
 * Adds a RecyclerView decoration that spaces rows by view type: rows of type 8001 get a wide light
 * band and rows of type 8000 get a thin inset divider. Sizes, colours and paddings are resolved
 * once when the decoration is added and captured by the anonymous decoration, which builds a fresh
 * ItemDecorationConfig for each child view.
 */
package com.peldenia.pt.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldenia.pt.R;
import com.peldenia.pt.widgets.divider.BaseQItemDecoration;
import com.welnevik.android.uikit.widget.ItemDecorationConfig;

public class ItemDecorationUtils {
    public static void addHealthItemDecoration(RecyclerView recyclerView) {
        // A null list is ignored, so callers need not check before calling.
        if (recyclerView == null) {
            return;
        }

        final Context context = recyclerView.getContext();
        final Resources res = context.getResources();
        // Example: at density 3.0, the 10dp band is 30px and the 0.5dp line is 2px.
        final int bigHeight = dp2px(context, 10);
        final int bigColor = Color.parseColor("#F2F2F2");
        final int smallHeight = dp2px(context, 0.5f);
        final int smallPaddingLeft = res.getDimensionPixelSize(R.dimen.health_list_small_padding_left);
        final int smallPaddingRight = res.getDimensionPixelSize(R.dimen.health_list_small_padding_right);
        final int smallColor = Color.parseColor("#e9e9e9");

        recyclerView.addItemDecoration(new BaseQItemDecoration() {
            @Override
            public ItemDecorationConfig getItemDecorationConfig(View view, RecyclerView parent) {
                ItemDecorationConfig config = new ItemDecorationConfig();
                // A type-8001 row always gets the band above it; it gets one below only when the
                // next row is not type 8001, because a following 8001 row already draws its own
                // band above, which keeps the gap from doubling.
                if (getShowType(view, parent) == 0) {
                    config.setTop(bigHeight, bigColor);
                    if (getShowType(getPosition(view, parent) + 1, parent) != 0) {
                        config.setBottom(bigHeight, bigColor);
                    }
                } else if (getShowType(view, parent) == 1) {
                    // A type-8000 row gets the thin divider below unless the next row is type
                    // 8001, whose top band already separates them; rows of any other type get an
                    // empty config.
                    if (getShowType(getPosition(view, parent) + 1, parent) != 0) {
                        config.setBottom(smallHeight, smallPaddingLeft, smallPaddingRight, smallColor);
                    }
                }
                return config;
            }

            // 视图类型 8001 -> 0（大间隔），8000 -> 1（小分割线），其他 -> -1
            private int getShowType(int position, RecyclerView parent) {
                return getItemViewType(position, parent) == 8001 ? 0 : getItemViewType(position, parent) == 8000 ? 1 : -1;
            }

            private int getShowType(View view, RecyclerView parent) {
                return getItemViewType(view, parent) == 8001 ? 0 : getItemViewType(view, parent) == 8000 ? 1 : -1;
            }
        });
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values; e.g. 0.5dp
        // at density 1.5 gives 0.75 + 0.5 = 1.25, so 1px.
        return (int) (dpValue * scale + 0.5f);
    }
}
