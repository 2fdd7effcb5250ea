/*
 * ImageView that supports pinch zoom, dragging and double-tap zoom. All touch handling and the
 * zoom transform live in Attacher, and the view supplies it the picture's on-screen rectangle. The
 * view forwards every touch event to the attacher and applies the attacher's transform to the
 * canvas in onDraw. Single taps are routed to an optional OnPhotoTapListener, and setting a new
 * drawable resets the zoom.
 */
package com.norrivia.android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.norrivia.view.widget.photoDraweeView.Attacher;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 可缩放的 ImageView(看大图): 双指缩放、拖动、双击放大/还原, 单击回调
 * {@link PhotoViewAttacher.OnPhotoTapListener}
 */
public class PhotoView extends ImageView {

    private final Attacher mAttacher;
    private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER sets the base image matrix; the attacher's zoom is applied on top of it in
        // onDraw.
        setScaleType(ScaleType.FIT_CENTER);
        mAttacher = new Attacher(this, new Attacher.Callback() {
            @Override
            public RectF getDisplayRect() {
                Drawable drawable = getDrawable();
                // With no drawable there is no picture area, so null is returned to the attacher.
                if (drawable == null) {
                    return null;
                }
                // The drawable's intrinsic bounds are mapped through the image matrix and then
                // shifted by the padding to get view coordinates. For example, a 200x100 drawable
                // scaled by 2 with padding 10 gives (10,10,410,210).
                RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                getImageMatrix().mapRect(rect);
                rect.offset(getPaddingLeft(), getPaddingTop());
                return rect;
            }

            @Override
            public void onTap(boolean inside, float x, float y) {
                // Taps are dropped when no listener is set; otherwise inside tells a tap on the
                // picture from one outside it.
                if (mPhotoTapListener == null) {
                    return;
                }
                if (inside) {
                    mPhotoTapListener.onPhotoTap(PhotoView.this, x, y);
                } else {
                    mPhotoTapListener.onOutsidePhotoTap();
                }
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's own constructor can call setImageDrawable (for example from a src attribute)
        // before mAttacher is assigned, so the null check avoids a crash.
        if (mAttacher != null) {
            mAttacher.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the attacher, and its return value decides whether the view consumes
        // the event.
        return mAttacher.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is saved, the zoom transform concatenated and the image drawn, then restored,
        // so the transform affects only this drawing pass.
        int saveCount = canvas.save();
        mAttacher.concat(canvas);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
