/*
 * Shrinks a photo before it is sent. getOptions reads only the image's dimensions. getBitmapByPath
 * then decodes the pixels at a power-of-two sample size chosen from those dimensions. setExif
 * copies the source orientation tag onto the compressed file so it still shows the right way up.
 */
package com.torbevio.im.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 发送前压缩图片
 */
public class BitmapUtils {

    /**
     * 只读图片宽高(outWidth/outHeight), 不解码像素
     */
    public static BitmapFactory.Options getOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * 按 options 中的原图宽高取采样率(2的幂, 缩小后宽高仍不小于 width/height)解码图片
     */
    public static Bitmap getBitmapByPath(String path, BitmapFactory.Options options, int width, int height) {
        int inSampleSize = 1;
        // Doubling stops once halving again would go below either target. For 4000x3000 with a
        // 1000x750 target: size 1 passes (2000, 1500) and becomes 2, size 2 passes (1000, 750) and
        // becomes 4, size 4 fails (500), so the result is 4 at 1000x750.
        while (options.outWidth / (inSampleSize * 2) >= width
                && options.outHeight / (inSampleSize * 2) >= height) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        // Must be reset, since options still carries true from getOptions and decodeFile would
        // otherwise return no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把原图的旋转方向(EXIF)写到压缩后的图片上
     */
    public static void setExif(String srcPath, String destPath) {
        try {
            ExifInterface src = new ExifInterface(srcPath);
            ExifInterface dest = new ExifInterface(destPath);
            // When the source has no orientation, ORIENTATION_NORMAL is used, so the destination
            // always gets a value written.
            dest.setAttribute(ExifInterface.TAG_ORIENTATION,
                    String.valueOf(src.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)));
            dest.saveAttributes();
        } catch (IOException e) {
            // Errors are only printed and not rethrown, so callers cannot tell whether the tag was
            // copied.
            e.printStackTrace();
        }
    }
}
