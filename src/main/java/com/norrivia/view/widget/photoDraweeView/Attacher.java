/*
 * Keeps one Matrix for zoom and pan, driven by a ScaleGestureDetector and a GestureDetector fed
 * from the same touch events. Scale is clamped between 1 and 3. After every zoom or drag,
 * checkBounds shifts the matrix so the view's content covers the view with no gap. Taps are mapped
 * through the matrix onto the image rect given by Callback, then reported as fractions of the
 * image. While zoomed or multi-touch, the parent is told not to intercept, so drags pan the image
 * instead of paging.
 */
package com.norrivia.view.widget.photoDraweeView;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

/**
 * 图片缩放手势: 双指缩放、放大后拖动、双击放大/还原、单击回调。
 * 所属 View 在 onTouchEvent 中交给 {@link #onTouchEvent(MotionEvent)}, 在 onDraw 中先 {@link #concat(Canvas)}。
 */
public class Attacher {

    private static final float MIN_SCALE = 1f;
    /**
     * The zoom level a double tap jumps to from 1.
     */
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    /**
     * 图片在 View 中(未缩放时)的显示区域与单击回调
     */
    public interface Callback {
        RectF getDisplayRect();

        /**
         * @param inside 是否点在图片上; 在图片上时 x、y 为点击处在图片宽高中的比例
         */
        void onTap(boolean inside, float x, float y);
    }

    private final View mView;
    private final Callback mCallback;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /**
     * Mirrors the total scale in mMatrix; zoomTo and reset keep the two in step.
     */
    private float mScale = MIN_SCALE;

    public Attacher(View view, Callback callback) {
        mView = view;
        mCallback = callback;
        mScaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector gives a per-step factor, so it is multiplied into the current scale
                // to get an absolute target.
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets the detector go on to report scrolls and
                // taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 drags are ignored, leaving horizontal swipes to the parent.
                if (mScale > MIN_SCALE) {
                    // Scroll distances are finger-movement reversed, so they are negated to move
                    // the content with the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    checkBounds();
                    mView.invalidate();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    // Example: rect left 10, width 200, tap at x 110 gives (110 - 10) / 200 = 0.5
                    // across the image.
                    mCallback.onTap(true, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                } else {
                    mCallback.onTap(false, 0, 0);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: any zoom above 1 resets fully, otherwise it zooms to 2 around the tap
                // point.
                if (mScale > MIN_SCALE) {
                    reset();
                } else {
                    zoomTo(MID_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        ViewParent parent = mView.getParent();
        if (parent != null) {
            // 放大时自己处理拖动, 否则让 ViewPager 等父控件翻页
            parent.requestDisallowInterceptTouchEvent(mScale > MIN_SCALE || event.getPointerCount() > 1);
        }
        // Always claims the event so later moves in the gesture keep arriving.
        return true;
    }

    public void concat(Canvas canvas) {
        // Must be applied before the content draws so that it is drawn zoomed and panned.
        canvas.concat(mMatrix);
    }

    public float getScale() {
        return mScale;
    }

    public void reset() {
        // Identity matrix and scale 1 must change together, or later zoom factors would be
        // computed from a wrong base.
        mMatrix.reset();
        mScale = MIN_SCALE;
        mView.invalidate();
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // Example: at scale 2 a pinch factor of 2 asks for 4, which is clamped to 3, so the matrix
        // scales by 3 / 2 = 1.5.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        float factor = target / mScale;
        // Scaling about the focus point keeps the point under the fingers fixed on screen.
        mMatrix.postScale(factor, factor, focusX, focusY);
        mScale = target;
        checkBounds();
        mView.invalidate();
    }

    /**
     * 当前(缩放后)图片在 View 中的区域
     */
    private RectF getDisplayRect() {
        RectF rect = mCallback.getDisplayRect();
        if (rect == null) {
            return null;
        }
        RectF mapped = new RectF(rect);
        // Maps the unscaled image area through the current zoom and pan, so tap hit-tests match
        // what is drawn.
        mMatrix.mapRect(mapped);
        return mapped;
    }

    /**
     * 不让 View 的内容被拖出边界
     */
    private void checkBounds() {
        // Checks the whole view area, not just the image, so the scaled content always covers the
        // view.
        RectF rect = new RectF(0, 0, mView.getWidth(), mView.getHeight());
        mMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // Example: a 100-wide view at scale 2 maps to 200 wide; if its left edge is at 30, dx =
        // -30 closes the gap.
        if (rect.left > 0) {
            // Only one side is corrected per axis, which is enough because at scale 1 or more the
            // content is at least as wide as the view.
            dx = -rect.left;
        } else if (rect.right < mView.getWidth()) {
            dx = mView.getWidth() - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < mView.getHeight()) {
            dy = mView.getHeight() - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }
}
