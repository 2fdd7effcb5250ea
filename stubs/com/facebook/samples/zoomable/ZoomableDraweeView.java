// Stand-in for the "zoomable" module of Fresco's samples (com.facebook.samples.zoomable, never
// published): a Fresco DraweeView whose picture can be zoomed in about a point and back.
package com.facebook.samples.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.view.DraweeView;

public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

    private static final float ZOOMED_SCALE = 2f;

    private float scale = 1f;
    private float focusX;
    private float focusY;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHierarchy(GenericDraweeHierarchyInflater.inflateHierarchy(context, attrs));
    }

    /** Zooms in about this point of the view, or back out when zoomed in. */
    void toggleZoom(float x, float y) {
        if (scale == 1f) {
            scale = ZOOMED_SCALE;
            focusX = x;
            focusY = y;
        } else {
            scale = 1f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.scale(scale, scale, focusX, focusY);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
