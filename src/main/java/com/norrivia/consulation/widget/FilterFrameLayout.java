/*
 * A FrameLayout limited to a single child that moves every touch event onto that child's centre
 * point. dispatchTouchEvent rewrites the event location to the child's midpoint, records the
 * child's bounds in rect and runs the normal dispatch. It then restores the original coordinates.
 * addView refuses a second child, so getChildAt(0) is always the one redirect target.
 */
package com.norrivia.consulation.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FilterFrameLayout extends FrameLayout {
    private Rect rect;

    public FilterFrameLayout(Context context) {
        super(context);
        this.rect =new Rect();
    }

    public FilterFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rect =new Rect();
    }

    public FilterFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.rect =new Rect();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FilterFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.rect =new Rect();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getChildAt(0);
        boolean flag;
        if (view!=null){
            float preX =ev.getX();
            float preY =ev.getY();
            // The sums are shifted after they are added, because + binds tighter than >>. For
            // example, left 10 and right 110 give x = 60.
            ev.setLocation(view.getRight()+view.getLeft() >>1,view.getTop()+view.getBottom()>>1);
            rect.set(view.getLeft(),view.getTop(),view.getRight(),view.getBottom());
            flag=super.dispatchTouchEvent(ev);
            // Puts the original coordinates back, because the caller still holds this same
            // MotionEvent object after dispatch returns.
            ev.setLocation(preX,preY);
        }else{
            flag=super.dispatchTouchEvent(ev);
        }
        return flag;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The shorter addView overloads all end up in this one, so a second child is refused
        // whichever overload is used, including during layout inflation.
        if (getChildCount()>0){
            throw new IllegalArgumentException("have a child already!"
            );
        }else{
            super.addView(child, index, params);
        }
    }
}
