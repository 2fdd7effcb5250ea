// Stand-in for the Tencent AV SDK (iLive era), com.tencent.av.opengl.ui.GLView: a node of the GL view
// tree. It keeps its bounds, visibility and touch listener and asks its GLRootView for layout and
// redraw; it draws nothing, as no video reaches this stand-in.
package com.tencent.av.opengl.ui;

import android.graphics.Rect;
import android.view.MotionEvent;

public class GLView {

    public interface OnTouchListener {
        boolean onTouch(GLView v, MotionEvent event);
    }

    private final Rect mBounds = new Rect();
    private int mVisibility = 0;
    private OnTouchListener mOnTouchListener;
    GLView mParent;
    GLRootView mRootView;

    GLRootView getGLRootView() {
        return mParent != null ? mParent.getGLRootView() : mRootView;
    }

    public Rect getBounds() {
        return mBounds;
    }

    public int getWidth() {
        return mBounds.width();
    }

    public int getHeight() {
        return mBounds.height();
    }

    /**
     * 0: visible, 1: invisible.
     */
    public void setVisibility(int visibility) {
        if (mVisibility != visibility) {
            mVisibility = visibility;
            invalidate();
        }
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void layout(int left, int top, int right, int bottom) {
        boolean changed = mBounds.left != left || mBounds.top != top || mBounds.right != right || mBounds.bottom != bottom;
        mBounds.set(left, top, right, bottom);
        onLayout(changed, left, top, right, bottom);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public void requestLayout() {
        GLRootView root = getGLRootView();
        if (root != null) {
            root.requestLayoutContentPane();
        }
    }

    public void invalidate() {
        GLRootView root = getGLRootView();
        if (root != null) {
            root.invalidate();
        }
    }

    public void setOnTouchListener(OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    boolean dispatchTouchEvent(MotionEvent event) {
        return mOnTouchListener != null && mOnTouchListener.onTouch(this, event);
    }
}
