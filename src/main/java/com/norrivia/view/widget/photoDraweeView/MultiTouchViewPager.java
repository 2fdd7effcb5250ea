/*
 * A pager that swallows the IllegalArgumentException ViewPager can throw during multi-finger
 * touches. The failed event is treated as neither intercepted nor handled instead of crashing, so
 * pinch zoom inside pages works.
 */
package com.norrivia.view.widget.photoDraweeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 页面内有双指缩放时使用的 ViewPager: 多指触摸时 ViewPager 可能因手指序号失效抛出
 * IllegalArgumentException, 这里忽略该次事件
 */
public class MultiTouchViewPager extends PhotoDraweeViewPager {

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // false lets the child keep the gesture, which here is usually the zoomable photo.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Drops just this event; the pager handles the following events normally.
            return false;
        }
    }
}
