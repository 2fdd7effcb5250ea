/*
 * Shows every item of a ListAdapter as direct children of a LinearLayout, without scrolling.
 * setAdapter registers a private DataSetObserver and runs it at once. Each onChanged rebinds or
 * appends one child per adapter position, removes surplus children and attaches a click listener
 * that reports the position to the OnItemClick callback.
 */
package com.norrivia.android.consultation.pt.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * {@link LinearLayout}的子类, 用于展示固定的数据。<br/>
 * 一般用于不需要滚动的列表展示
 */

public class ListLinearLayout extends LinearLayout {

    private ListAdapter mAdapter;
    private OnItemClick itemClick;

    /**
     * Child i is always bound to adapter position i: an existing child is passed as the
     * convertView to rebind it, and a missing one is created and appended. For example, with 5
     * children and a count of 3, positions 0 to 2 are rebound and children 3 and 4 are removed.
     */
    private final DataSetObserver observer = new DataSetObserver() {

        public void onChanged() {
            super.onChanged();

            final int count = mAdapter != null ? mAdapter.getCount() : 0;
            for (int position = 0; position < count; position++) {
                View childView = getChildAt(position);

                if (childView != null)
                    mAdapter.getView(position, childView, ListLinearLayout.this);
                else {
                    childView = mAdapter.getView(position, null, ListLinearLayout.this);
                    addView(childView);
                }

                final int finalPosition = position;
                // A new listener replaces the previous one on every change and captures the
                // position as a final copy; itemClick is read at click time, so setting it later
                // still takes effect.
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        // Reports the click to the GrowingIO agent before the callback runs.
                        VdsAgent.onClick(this, view);
                        if (itemClick != null) {
                            itemClick.onItemClick(finalPosition);
                        }
                    }
                });
            }

            final int childCount = getChildCount();
            if (childCount > count) {
                removeViews(count, childCount - count);
            }

            requestLayout();
        }

        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    public ListLinearLayout(Context context) {
        super(context);
    }

    public ListLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Moves the observer from the old adapter to the new one so the old adapter no longer drives
     * these children; a null adapter empties the layout. onChanged is then called directly so
     * views appear without waiting for notifyDataSetChanged.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        mAdapter = adapter;

        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(observer);
        } else {
            removeAllViews();
        }

        observer.onChanged();
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface OnItemClick {
        void onItemClick(int index);
    }

}
