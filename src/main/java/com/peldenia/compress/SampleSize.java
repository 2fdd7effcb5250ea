/*
 * Chooses a decode sample size by first reading only the image's dimensions, then scaling them
 * against the configured maximum, with a further 2048px check on the height.
 */
package com.peldenia.compress;

import android.graphics.BitmapFactory;

public class SampleSize implements ISampleSize {
    private final float maxWith;

    public SampleSize(int maxWith) {
        this.maxWith = maxWith;
    }

    @Override
    public BitmapFactory.Options getOptions(String path) {
        final BitmapFactory.Options op = new BitmapFactory.Options();
        // Reads only the dimensions; the flag is cleared afterwards so the same Options can be
        // passed to a full decode.
        op.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, op);

        int inSampleSize;

        final int outWidth = op.outWidth;
        final int outHeight = op.outHeight;

        inSampleSize = calculateSimpleSize(outWidth, outHeight);

        op.inSampleSize = inSampleSize;
        op.inJustDecodeBounds = false;
        return op;
    }

    private int calculateSimpleSize(int outWidth, int outHeight) {
        final float maxWidthPx = maxWith;

        int inSampleSize = 1;

        final float rateWidth = maxWidthPx / outWidth;
        final float rateHeight = maxWidthPx / outHeight;

        //原图需要压缩的比率
        float rate = Math.max(rateWidth, rateHeight);

        if (outWidth * rate > maxWidthPx) {
            rate = maxWidthPx / outWidth;
        }
        if (outHeight * rate > 2048) {
            rate = maxWidthPx / outHeight;
        }

        //加 2/3 后取整
        inSampleSize = (int) (8 * rate + 2.0f / 3);

        // The result is always 1, 2, 4 or 8: above 8 gives 1, below 1 gives 8, and otherwise 8 / n
        // uses integer division, so 3 gives 2 and 5 to 8 give 1.
        if (inSampleSize > 8) {
            inSampleSize = 1;
        } else if (inSampleSize < 1) {
            inSampleSize = 8;
        } else {
            inSampleSize = 8 / inSampleSize;
        }

        return inSampleSize;
    }
}
