/*
 * Item touch listener that passes every touch on a RecyclerView through a GestureDetector and, on
 * a single tap over a child, reports that item to onSimpleItemClick. Touches are only watched and
 * never intercepted, so scrolling and the children's own clicks go on as usual.
 */
package com.peldenia.pt.widgets.iRecyclerView.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnevik.widget.irecyclerview.WrapperAdapter;

/**
 * 列表项点击：由触摸事件判断点中的项，回调onSimpleItemClick(数据项的适配器、项视图、位置)
 */
public abstract class IOnItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    /**
     * Created on the first intercepted touch, with the gesture callback bound to the RecyclerView
     * of that touch; later touches reuse it.
     */
    private GestureDetector mGestureDetector;

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View child = rv.findChildViewUnder(event.getX(), event.getY());
                    if (child == null) {
                        return false;
                    }
                    int position = rv.getChildAdapterPosition(child);
                    RecyclerView.Adapter adapter = rv.getAdapter();
                    // Unwraps the irecyclerview WrapperAdapter so the click is reported with the
                    // inner BaseQuickAdapter.
                    if (adapter instanceof WrapperAdapter) {
                        adapter = ((WrapperAdapter) adapter).getAdapter();
                    }
                    // Ignores taps when the adapter is not a BaseQuickAdapter or the position is
                    // outside the inner adapter's item range, such as NO_POSITION (-1).
                    if (adapter instanceof BaseQuickAdapter && position >= 0 && position < adapter.getItemCount()) {
                        onSimpleItemClick((BaseQuickAdapter) adapter, child, position);
                        return true;
                    }
                    return false;
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        // Always false, so the RecyclerView keeps receiving the gesture.
        return false;
    }

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);
}
