package com.peldenia.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a file and scales it down, keeping its proportions, so that its long side is at most the
 * larger bound and its short side at most the smaller one (1920x1080 fits both landscape and
 * portrait photos). Smaller images are left as decoded.
 */
public class Scale implements IScale {
    private final int maxLongSide;
    private final int maxShortSide;

    public Scale(int maxWidth, int maxHeight) {
        this.maxLongSide = Math.max(maxWidth, maxHeight);
        this.maxShortSide = Math.min(maxWidth, maxHeight);
    }

    @Override
    public Bitmap decode(String path, BitmapFactory.Options op) {
        Bitmap bitmap = BitmapFactory.decodeFile(path, op);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For a 4000x3000 image with bounds 1920x1080 this is min(1920/4000=0.48, 1080/3000=0.36)
        // = 0.36, giving 1440x1080.
        float rate = Math.min((float) maxLongSide / Math.max(width, height),
                (float) maxShortSide / Math.min(width, height));
        if (rate >= 1) {
            return bitmap;
        }
        // Each side is clamped to at least 1 pixel, since createScaledBitmap rejects a zero size.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * rate)),
                Math.max(1, Math.round(height * rate)), true);
        // createScaledBitmap may return the source itself, and recycling it then would return a
        // dead bitmap.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
