/*
 * Plugs a RecyclerView into PullToRefreshBase. It builds the list from the same attributes and
 * reports whether the list sits at its top or bottom edge. The base uses those answers to decide
 * whether a pull gesture may start a refresh or a load.
 */
package com.peldenia.pt.widgets.pullrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

	public PullToRefreshRecyclerView(Context context) {
		super(context);
	}

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
		return new RecyclerView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullDown() {
		boolean bRet = false;
		final RecyclerView recyclerView = getRefreshableView();
		final RecyclerView.Adapter adapter = recyclerView.getAdapter();

		if (adapter != null) {
			if (adapter.getItemCount() <= 0) {
				bRet = true;
			} else {
				final View view = recyclerView.getChildAt(0);
				if (view != null) {
					final int pos = recyclerView.getChildAdapterPosition(view);
					// Ready only when the first laid-out child is adapter item 0 (or has no
					// position, -1) and its top is not above the list's top. An empty adapter
					// counts as ready; a null adapter or no children does not.
					bRet = !(pos > 0 || view.getTop() < recyclerView.getTop());
				}
			}
		}

		return bRet;
	}

	@Override
	protected boolean isReadyForPullUp() {
		boolean bRet = false;
		final RecyclerView recyclerView = getRefreshableView();
		final RecyclerView.Adapter adapter = recyclerView.getAdapter();
		if (adapter != null && adapter.getItemCount() > 0) {
			final int endChildPos = recyclerView.getChildCount() - 1;
			if (endChildPos >= 0) {
				final View v = recyclerView.getChildAt(endChildPos);
				if (v != null) {
					final int childBottom = v.getBottom();
					final int pos = recyclerView.getChildAdapterPosition(v);
					// Ready when the last laid-out child shows the final adapter item and its
					// bottom does not pass the list's bottom. A null or empty adapter never allows
					// a pull-up.
					if (pos >= adapter.getItemCount() - 1 && childBottom <= recyclerView.getBottom()) {
						bRet = true;
					}
				}
			}
		}
		return bRet;
	}


}
