// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// an ImageView that shows what its controller loads, through its hierarchy's placeholder and
// scale type, optionally at a fixed aspect ratio (width / height).
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;

public class DraweeView<DH extends DraweeHierarchy> extends ImageView {

    private DH hierarchy;
    private DraweeController controller;
    private float aspectRatio;

    public DraweeView(Context context) {
        super(context);
    }

    public DraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setHierarchy(DH hierarchy) {
        this.hierarchy = hierarchy;
        hierarchy.show(this, null, false);
    }

    public DH getHierarchy() {
        return hierarchy;
    }

    /** Shows the placeholder and starts the controller's load (none: the view stays empty). */
    public void setController(DraweeController controller) {
        this.controller = controller;
        if (hierarchy != null) {
            hierarchy.show(this, null, false);
        } else {
            super.setImageDrawable(null);
        }
        if (controller != null) {
            // Loads at once; Fresco waits until the view is attached and visible.
            controller.onAttach(this);
        }
    }

    public DraweeController getController() {
        return controller;
    }

    /** Called by the controller with the image it loaded (null: the load failed). */
    public void setLoadedImage(Bitmap bitmap) {
        if (hierarchy != null) {
            hierarchy.show(this, bitmap, bitmap == null);
        } else {
            super.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setImageResource(int resId) {
        controller = null;
        super.setImageResource(resId);
    }

    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0 && getMeasuredWidth() > 0) {
            // Padding is not taken off the width as in Fresco.
            int height = resolveSize(Math.round(getMeasuredWidth() / aspectRatio), heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                setMeasuredDimension(getMeasuredWidth(), height);
            }
        }
    }
}
