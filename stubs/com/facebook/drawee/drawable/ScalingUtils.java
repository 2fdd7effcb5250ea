// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// how a DraweeView scales its image.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {

    /**
     * Fresco has more types and no toImageViewScaleType.
     */
    public static class ScaleType {

        public static final ScaleType FIT_CENTER = new ScaleType(ImageView.ScaleType.FIT_CENTER);
        public static final ScaleType CENTER_CROP = new ScaleType(ImageView.ScaleType.CENTER_CROP);
        public static final ScaleType CENTER_INSIDE = new ScaleType(ImageView.ScaleType.CENTER_INSIDE);

        private final ImageView.ScaleType viewScaleType;

        private ScaleType(ImageView.ScaleType viewScaleType) {
            this.viewScaleType = viewScaleType;
        }

        public ImageView.ScaleType toImageViewScaleType() {
            return viewScaleType;
        }
    }
}
