/*
 * Contract for decoding the image at a path with the given options; CompressTask skips a path when
 * this returns null.
 */
package com.peldenia.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public interface IScale {
    Bitmap decode(String path, BitmapFactory.Options op);
}
