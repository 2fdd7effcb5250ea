package com.norrivia.live.widget.media;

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
 * Makes the whole frame the touch area of its single child, e.g. a seek bar with a larger touch
 * target.
 */
public class SeekBarLayout extends FrameLayout {

    private Rect rect = new Rect();


    public SeekBarLayout(Context context) {
        super(context);
    }

    public SeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeekBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Maps the touch onto the single child: x is kept (the parent dispatch shifts it by the child's left edge) and
     * y is pinned to the child's vertical center, so the whole layout acts as the child's touch area.
     * The original location is restored after dispatching.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        Log.d(getClass().getSimpleName(), "dispatchTouchEvent: " + x + "," + y);
        View button = getChildAt(0);

        // With the child at left 20, top 10, bottom 30, a touch at (50, 3) is sent as (50, 20).
        // The shifted y is always on the child's center line, so it accepts touches anywhere in
        // the frame.
        ev.setLocation(x, ((button.getTop() + button.getBottom()) >> 1));
        rect.set(button.getLeft(), button.getTop(), button.getRight(), button.getBottom());
        Log.d(getClass().getSimpleName(), "dispatchTouchEvent: " + rect);
        Log.d(getClass().getSimpleName(), "dispatchTouchEvent: " + ev.getX() + "," + ev.getY());
        boolean result = super.dispatchTouchEvent(ev);
        // The event object is shared with the parent, so the caller must see its original
        // coordinates again.
        ev.setLocation(x, y);
        Log.d(getClass().getSimpleName(), "dispatchTouchEvent: " + ev.getX() + "," + ev.getY());

        Log.d(getClass().getSimpleName(), "-----------------------");
        return result;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // dispatchTouchEvent only reads child 0, so a second child is refused rather than ignored.
        if (getChildCount() > 0) {
            throw new IllegalArgumentException("have a child already!");
        }
        super.addView(child, index, params);
    }
}
