/*
 * A SimpleDraweeView for full-size photos that passes every touch to an Attacher and draws through
 * the Attacher's matrix. getImageRect gives the Attacher the FIT_CENTER area of the image, so taps
 * are reported as fractions of the image and only taps on it reach OnPhotoTapListener.
 * setPhotoImageRequest builds a Fresco controller and relays its load events to a DownLoadListener
 * with this view and the request's URI. The image size used for that area comes only through
 * update, which also resets the zoom.
 */
package com.norrivia.view.widget.photoDraweeView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * 可缩放的 Fresco 图片控件(看大图): 双指缩放、拖动、双击放大/还原, 单击回调 {@link OnPhotoTapListener}
 */
public class PhotoDraweeView extends SimpleDraweeView {

    /**
     * 图片下载过程的回调
     */
    public interface DownLoadListener {
        void onFinalImageSet(PhotoDraweeView view, Uri uri, String id, ImageInfo imageInfo, Animatable animatable);

        void onIntermediateImageSet(PhotoDraweeView view, Uri uri, String id, ImageInfo imageInfo);

        void onIntermediateImageFailed(PhotoDraweeView view, String id, Throwable throwable);

        void onFailure(PhotoDraweeView view, String id, Throwable throwable);
    }

    /**
     * Created in every constructor, so all other methods may use it without a null check.
     */
    private Attacher mAttacher;
    private OnPhotoTapListener mPhotoTapListener;
    /**
     * 0 until update is called, which makes getImageRect fall back to the whole view.
     */
    private int mImageWidth;
    private int mImageHeight;

    public PhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mAttacher = new Attacher(this, new Attacher.Callback() {
            @Override
            public RectF getDisplayRect() {
                return getImageRect();
            }

            @Override
            public void onTap(boolean inside, float x, float y) {
                // Taps outside the image are dropped here, so the listener only sees positions
                // inside it.
                if (inside && mPhotoTapListener != null) {
                    mPhotoTapListener.onPhotoTap(PhotoDraweeView.this, x, y);
                }
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public float getScale() {
        return mAttacher.getScale();
    }

    /**
     * 图片加载完成后告知其宽高, 并还原缩放
     */
    public void update(int imageWidth, int imageHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        // Resets the zoom so a new image never opens at the previous image's scale and position.
        mAttacher.reset();
    }

    /**
     * 加载图片
     *
     * @param placeholderRes       加载中的占位图
     * @param failureRes           加载失败的图
     * @param autoPlayAnimations   动图是否自动播放
     */
    public void setPhotoImageRequest(final ImageRequest request,
                                     int placeholderRes, ScalingUtils.ScaleType placeholderScaleType,
                                     int failureRes, ScalingUtils.ScaleType failureScaleType,
                                     boolean autoPlayAnimations, final DownLoadListener listener) {
        // The placeholder and failure images are set before the new controller, so they apply to
        // this request.
        getHierarchy().setPlaceholderImage(placeholderRes, placeholderScaleType);
        getHierarchy().setFailureImage(failureRes, failureScaleType);
        // Read once and reused by every callback below; a null request gives a null URI.
        final Uri uri = request == null ? null : request.getSourceUri();
        setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .setAutoPlayAnimations(autoPlayAnimations)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (listener != null) {
                            listener.onFinalImageSet(PhotoDraweeView.this, uri, id, imageInfo, animatable);
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        if (listener != null) {
                            listener.onIntermediateImageSet(PhotoDraweeView.this, uri, id, imageInfo);
                        }
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        if (listener != null) {
                            listener.onIntermediateImageFailed(PhotoDraweeView.this, id, throwable);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (listener != null) {
                            listener.onFailure(PhotoDraweeView.this, id, throwable);
                        }
                    }
                })
                .build());
    }

    /**
     * 图片按 FIT_CENTER 显示时所占区域; 尚不知道图片宽高时为整个 View
     */
    private RectF getImageRect() {
        float width = getWidth();
        float height = getHeight();
        // Without a known positive size, taps are measured against the whole view.
        if (mImageWidth <= 0 || mImageHeight <= 0) {
            return new RectF(0, 0, width, height);
        }
        // Fits the image inside the view; a 1000x500 view and a 400x400 image give scale min(2.5,
        // 1.25) = 1.25, so the image is 500x500.
        float scale = Math.min(width / mImageWidth, height / mImageHeight);
        float w = mImageWidth * scale;
        float h = mImageHeight * scale;
        // Centres the fitted image; for that example the rect is (250, 0, 750, 500).
        return new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The Attacher sees every event first, because its detectors need the whole gesture
        // sequence.
        boolean handled = mAttacher.onTouchEvent(event);
        // handled is always true from Attacher, so the view claims every touch.
        return super.onTouchEvent(event) || handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the zoom matrix from affecting anything drawn on this canvas
        // afterwards.
        int saveCount = canvas.save();
        mAttacher.concat(canvas);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
