/*
 * Renders text as a black-on-white QR code bitmap with ZXing. The writer produces a module matrix
 * scaled to the requested size, and that matrix is copied pixel by pixel into an ARGB_8888 bitmap.
 */
package com.peldenia.pt.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRCodeUtil {

    /**
     * 生成内容为content的二维码位图，失败返回null
     */
    public static Bitmap getBitmap(String content, int width, int height) {
        // Empty content or a non-positive size returns null before any encoding work.
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // UTF-8 lets Chinese text encode exactly, and a margin of 1 gives a quiet zone narrower
        // than the writer's default of 4 modules.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // One int per pixel, so a 500 by 500 code needs 250000 ints.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major order: pixel (x, y) goes to index y * width + x, so x 3, y 2 in a
                    // 100-wide image lands at index 203.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the array stores the rows back to back.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // Encoding failures are printed and reported as null, the same result as invalid
            // arguments.
            return null;
        }
    }
}
