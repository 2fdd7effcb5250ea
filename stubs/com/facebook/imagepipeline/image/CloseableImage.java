// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// a decoded image.
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

/**
 * Fresco's is abstract, without getBitmap.
 */
public class CloseableImage implements ImageInfo {

    private final Bitmap bitmap;

    public CloseableImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }
}
