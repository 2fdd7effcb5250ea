// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// the placeholder shown until the image is set, the failure image shown when it can't be loaded,
// each with its scale type (the image's is centre-crop unless set), and the image's rounding.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeHierarchy;

public class GenericDraweeHierarchy implements DraweeHierarchy {

    private final Resources resources;
    private Drawable placeholder;
    private ScalingUtils.ScaleType placeholderScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    private Drawable failure;
    private ScalingUtils.ScaleType failureScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    private ScalingUtils.ScaleType actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP;
    private RoundingParams roundingParams;
    private ImageView view;
    private Bitmap image;
    private boolean failed;

    public GenericDraweeHierarchy(Resources resources) {
        this.resources = resources;
    }

    /**
     * The new drawable replaces the old one at once, whereas Fresco fades the image in, over 300
     * ms by default.
     */
    @Override
    public void show(ImageView view, Bitmap image, boolean failed) {
        this.view = view;
        this.image = image;
        this.failed = failed;
        if (image != null) {
            view.setScaleType(actualImageScaleType.toImageViewScaleType());
            // Only round-as-circle exists in this stub, so corner radii, borders and the other
            // settings of Fresco's RoundingParams have no counterpart here.
            if (roundingParams != null && roundingParams.getRoundAsCircle()) {
                RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(resources, image);
                round.setCircular(true);
                view.setImageDrawable(round);
            } else {
                view.setImageDrawable(new BitmapDrawable(resources, image));
            }
        } else if (failed && failure != null) {
            view.setScaleType(failureScaleType.toImageViewScaleType());
            view.setImageDrawable(failure);
        } else {
            view.setScaleType(placeholderScaleType.toImageViewScaleType());
            view.setImageDrawable(placeholder);
        }
    }

    private void reshow() {
        if (view != null) {
            show(view, image, failed);
        }
    }

    public boolean hasPlaceholderImage() {
        return placeholder != null;
    }

    public void setPlaceholderImage(int resourceId) {
        placeholder = resources.getDrawable(resourceId);
        reshow();
    }

    public void setPlaceholderImage(int resourceId, ScalingUtils.ScaleType scaleType) {
        placeholderScaleType = scaleType;
        setPlaceholderImage(resourceId);
    }

    public void setFailureImage(int resourceId, ScalingUtils.ScaleType scaleType) {
        failure = resources.getDrawable(resourceId);
        failureScaleType = scaleType;
        reshow();
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        actualImageScaleType = scaleType;
        reshow();
    }

    public void setRoundingParams(RoundingParams roundingParams) {
        this.roundingParams = roundingParams;
        reshow();
    }
}
