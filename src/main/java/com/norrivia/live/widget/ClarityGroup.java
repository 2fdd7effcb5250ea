/*
 * Lays out one child per Adapter item in a LinearLayout and rebuilds them in inflateChildrenView
 * when setAdapter is called or the adapter reports onChanged. It installs its own click listener
 * in init and ignores outside calls to setOnClickListener. onTouchEvent records where the touch
 * landed before super runs, so when the internal listener fires it can find the child under that
 * point and pass the child and its index to OnItemClickListener.
 */
package com.norrivia.live.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ClarityGroup extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(ClarityGroup group, View view, int which);
    }

    private Rect mRect;
    /**
     * Position of the latest touch event in this view's coordinates, read when the click fires.
     */
    private int x, y;
    private Adapter mAdapter;
    private OnItemClickListener mItemClickListener;
    private OnClickListener mOnClickListener;

    /**
     * Only onChanged rebuilds the children; onInvalidated does nothing beyond super.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            inflateChildrenView();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    public ClarityGroup(Context context) {
        super(context);
        init();
    }

    public ClarityGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClarityGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClarityGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Calls super directly because this class's own setOnClickListener override discards its
        // argument.
        super.setOnClickListener(mClickListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The coordinates of the pointer at index 0 are stored before super handles the event, so
        // the click fired by super sees this point.
        int point = 0;
        x = (int) event.getX(point);
        y = (int) event.getY(point);
        return super.onTouchEvent(event);
    }

    public void setAdapter(Adapter adapter) {
        // Unregisters the old adapter so its data changes no longer rebuild these children.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        mAdapter = adapter;

        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(observer);
        }

        inflateChildrenView();
    }

    /**
     * The empty body means callers cannot replace the internal listener that turns clicks into
     * item clicks.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {

    }

    private void inflateChildrenView() {
        // A null adapter or one with no items removes every child.
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            removeAllViews();
            return;
        }

        int count = mAdapter.getCount();

        for (int i = 0; i < count; i++) {
            View convertView = getChildAt(i);
            // Existing children are passed as convertView for reuse. A new view is added where
            // none exists at that index.
            View childView = mAdapter.getView(i, convertView, this);

            if (convertView == null) {
                addView(childView);
            } else if (childView != convertView) {
                // The adapter built a fresh view instead of reusing the old child, so it takes
                // the old child's place.
                removeViewAt(i);
                addView(childView, i);
            }
        }

        // Drops children beyond the adapter's count: with 5 children and 3 items this becomes
        // removeViews(3, 2), and with equal counts it removes nothing.
        removeViews(mAdapter.getCount(), getChildCount() - count);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (mItemClickListener != null) {
                // The first child, in index order, whose bounds include the touch point (edges
                // included) is reported. If no child contains the point, nothing is reported.
                for (int i = 0; i < getChildCount(); i++) {

                    View child = getChildAt(i);

                    if (x >= child.getLeft() && x <= child.getRight() && y >= child.getTop() && y
                            <= child.getBottom()) {
                        mItemClickListener.onItemClick(ClarityGroup.this, child, i);
                        return;
                    }
                }
            }

        }
    };
}
