// Stand-in for the Tencent AV SDK (iLive era), com.tencent.av.opengl.ui.GLRootView: the Android view
// that hosts a GL view tree. It lays its content pane out over its own size and hands it the touch
// events; it renders no video, so it shows only its background.
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GLRootView extends View {

    private GLView mContentPane;

    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentPane(GLView content) {
        if (mContentPane != null) {
            mContentPane.mRootView = null;
        }
        mContentPane = content;
        if (content != null) {
            content.mRootView = this;
            content.layout(0, 0, getWidth(), getHeight());
        }
        requestLayout();
        invalidate();
    }

    /**
     * A GL view asked for layout: the content pane is laid out again over this view's size, as the SDK
     * does on its GL frame, without a layout pass of the Android views.
     */
    void requestLayoutContentPane() {
        if (mContentPane != null) {
            mContentPane.layout(0, 0, getWidth(), getHeight());
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentPane != null) {
            mContentPane.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mContentPane != null && mContentPane.dispatchTouchEvent(event);
    }
}
