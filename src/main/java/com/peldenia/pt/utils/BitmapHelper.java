/*
 * Decodes images at a reduced size, re-encodes them as JPEG files and reads their EXIF rotation.
 * The three static methods share no state.
 */
package com.peldenia.pt.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与旋转角度
 */
public class BitmapHelper {

    /**
     * 按目标宽高取采样率解码图片
     */
    public static Bitmap compressBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // The sample size doubles while the halved image would still cover both targets. For
            // example, 4000x3000 with a 1000x750 target accepts 2 and then 4, stops at 8, and
            // decodes at 1000x750. A non-positive target keeps the full size.
            while (options.outWidth / (inSampleSize * 2) >= reqWidth
                    && options.outHeight / (inSampleSize * 2) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以JPEG质量quality重新编码src写到target；recycle为true时写完回收位图
     */
    public static boolean compressBitmap(String srcPath, String targetPath, int quality, boolean recycle) {
        // An undecodable source returns false before any target file is created.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(targetPath);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // Recycling sits in finally, so the bitmap is freed even when writing fails.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 照片的旋转角度(EXIF)
     */
    public static int getDegress(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees. Flipped orientations, a missing tag
            // and an unreadable file all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
