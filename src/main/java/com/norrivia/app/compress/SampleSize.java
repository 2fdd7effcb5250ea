/*
 * Chooses a power-of-two-style inSampleSize for an image file from its pixel size and a target
 * width limit.
 */
package com.norrivia.app.compress;

import android.graphics.BitmapFactory;

public class SampleSize implements ISampleSize {
    /**
     * Stored as a float so the ratios below use floating-point division.
     */
    private final float maxWith;

    public SampleSize(int maxWith) {
        this.maxWith = maxWith;
    }

    @Override
    public BitmapFactory.Options getOptions(String imagePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int bmpW = options.outWidth;
        int bmpH = options.outHeight;
        //计算
        int inSampleSize = calculateSimpleSize(bmpW, bmpH);
        options.inSampleSize = inSampleSize;
        // Cleared so that a later decode with these options returns real pixels.
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Example with maxWith 1080 and a 4000x3000 image: factor = max(0.27, 0.36) = 0.36; 4000*0.36
     * > 1080, so factor = 0.27; (int)(2.16 + 0.667) = 2; 8/2 = 4, which decodes at 1000x750.
     */
    private int calculateSimpleSize(int bmpW, int bmpH) {
        final float w = bmpW;
        final float h = bmpH;
        float factor = Math.max(maxWith / w, maxWith / h);
        if ((w * factor) > maxWith) {
            factor = maxWith / w;
        }
        if ((h * factor) > 2048) {
            factor = maxWith / h;
        }
        int simpleSize = (int) (8 * factor + 0.6666667f);
        // Values above 8 mean the image is already small, so it is decoded at full size; integer
        // division maps 3 to 2 and 5 to 7 to 1, and a result below 1 maps to 8.
        if (simpleSize > 8) {
            simpleSize = 1;
        } else if (simpleSize >= 1) {
            simpleSize = 8 / simpleSize;
        } else {
            simpleSize = 8;
        }
        return simpleSize;
    }
}
