/*
 * Strategy that decodes an image file into a bitmap using prepared options.
 */
package com.norrivia.app.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public interface IScale {
    public Bitmap decode(String filePath, BitmapFactory.Options ops);
}
