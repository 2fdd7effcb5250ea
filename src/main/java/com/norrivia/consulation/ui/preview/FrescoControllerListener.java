/*
 * Enables long press on a gesture listener once Fresco has set the final image. The flag given at
 * construction decides whether long press is turned on.
 */
package com.norrivia.consulation.ui.preview;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 图片加载完成后才允许长按（保存图片）；本地图片不允许
 */
class FrescoControllerListener extends BaseControllerListener<ImageInfo> {

    private final GestureListener listener;
    private final boolean longPressEnable;

    FrescoControllerListener(GestureListener listener, boolean longPressEnable) {
        this.listener = listener;
        this.longPressEnable = longPressEnable;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // Runs only after the final image is set, so long press stays as it was before loading
        // finishes.
        listener.setLongPressEnable(longPressEnable);
    }
}
