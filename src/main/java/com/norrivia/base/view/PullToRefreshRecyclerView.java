/*
 * Backs PullToRefreshBase with a RecyclerView built from the same attributes, and reports whether
 * the list sits at its first or last item. Both checks compare the currently attached children
 * with the adapter. Without an adapter, neither pull is ready. An empty adapter allows pull-down
 * but not pull-up.
 */
package com.norrivia.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.norrivia.base.view.internal.PullToRefreshBase;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

	public PullToRefreshRecyclerView(Context context) {
		super(context);
	}

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    @Override
	protected boolean isReadyForPullDown() {
        boolean result = false;
        RecyclerView recyclerView = getRefreshableView();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) result = false;
        else {
            if (adapter.getItemCount() <= 0) {
                result = true;
            } else {
                // This is the first attached child, which may be partly scrolled out of view.
                View view = recyclerView.getChildAt(0);
                if (view != null) {
                    int p = recyclerView.getChildAdapterPosition(view);
                    // Ready when the first child is adapter position 0 (or -1, NO_POSITION) and
                    // its top is not above the RecyclerView's own getTop(). Example: p 0 with top
                    // 0 and a list top of 0 gives true, while p 3 gives false.
                    result = !(p > 0 || view.getTop() < recyclerView.getTop());
                }
            }
        }
		return result;
	}

	@Override
	protected boolean isReadyForPullUp() {
        boolean result = false;
        RecyclerView recyclerView = getRefreshableView();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) result = false;
        else {
            if (adapter.getItemCount() <= 0) result = false;
            else {
                int childCount = recyclerView.getChildCount();
                // When there are items but no children laid out yet, result stays false.
                if(childCount > 0) {
                    View view = recyclerView.getChildAt(childCount - 1);
                    if(view != null) {
                        int p = recyclerView.getChildAdapterPosition(view);
                        // Example: with 10 items, a last child at position 9 whose bottom is at
                        // most the list's bottom gives true. Position 8, or a bottom past that
                        // edge, gives false.
                        result = !(p < adapter.getItemCount() - 1 ||
                                view.getBottom() > recyclerView.getBottom());
                    }
                }
            }
        }
        return result;
	}
}
