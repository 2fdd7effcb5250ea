// Stand-in for the "zoomable" module of Fresco's samples (com.facebook.samples.zoomable, never
// published): gestures on a ZoomableDraweeView, where a double tap zooms in or back out.
package com.facebook.samples.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final ZoomableDraweeView draweeView;

    public DoubleTapGestureListener(ZoomableDraweeView zoomableDraweeView) {
        this.draweeView = zoomableDraweeView;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            draweeView.toggleZoom(e.getX(), e.getY());
        }
        return true;
    }
}
