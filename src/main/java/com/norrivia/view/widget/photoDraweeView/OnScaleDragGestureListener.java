/*
 * Receives drag deltas and positions, fling start and velocity, scale factor with focus, and scale
 * end.
 */
package com.norrivia.view.widget.photoDraweeView;

import android.view.MotionEvent;

public interface OnScaleDragGestureListener {

    void onDrag(MotionEvent event, float dx, float dy, float x, float y);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
