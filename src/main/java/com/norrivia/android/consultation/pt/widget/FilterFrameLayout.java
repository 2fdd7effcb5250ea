/*
 * Sends every touch that reaches this frame layout to its single child by moving the event to the
 * child's centre, dispatching normally, and then restoring the original coordinates. addView
 * refuses a second child, so dispatchTouchEvent can take getChildAt(0) as the target. With no
 * child, the event is dispatched unchanged.
 */
package com.norrivia.android.consultation.pt.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * <p>
 * 功能：重新分发触摸事件
 */
public class FilterFrameLayout extends FrameLayout {

    public FilterFrameLayout(Context context) {
        super(context);
    }

    public FilterFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FilterFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private Rect rect = new Rect();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumed;

        View view = getChildAt(0);
        if (view != null) {
            float x = ev.getX(), y = ev.getY();


            // 把事件位置移到子 view 的中心，分发后再还原
            Log.d(getClass().getSimpleName(), "dispatchTouchEvent: " + x + "," + y);
            // The centre is the average of the child's edges in parent coordinates, halved with a
            // right shift. For example, a child spanning left 100 to right 300 and top 40 to
            // bottom 120 receives (200, 80). The hit test in super.dispatchTouchEvent then lands
            // inside the child wherever the finger actually was.
            ev.setLocation(
                    (view.getRight() + view.getLeft()) >> 1,
                    (view.getTop() + view.getBottom()) >> 1
            );

            rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            Log.d(getClass().getSimpleName(), "dispatchTouchEvent: " + rect.toString());
            Log.d(getClass().getSimpleName(), "dispatchTouchEvent: " + ev.getX() + "," + ev.getY());
            consumed = super.dispatchTouchEvent(ev);

            // The event belongs to the caller, so its original location is put back once dispatch
            // returns.
            ev.setLocation(x, y);
            Log.d(getClass().getSimpleName(), "dispatchTouchEvent: " + ev.getX() + "," + ev.getY());
            Log.d(getClass().getSimpleName(), "-----------------------");
        } else {
            consumed = super.dispatchTouchEvent(ev);
        }
        return consumed;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Rejects a second child with IllegalArgumentException, because the touch redirection
        // above only targets index 0.
        if (getChildCount() > 0) {
            throw new IllegalArgumentException("have a child already!");
        }
        super.addView(child, index, params);
    }
}
