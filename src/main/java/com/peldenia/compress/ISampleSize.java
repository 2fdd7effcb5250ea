/*
 * Contract for building the BitmapFactory.Options, such as inSampleSize, used to decode the image
 * at a given path.
 */
package com.peldenia.compress;

import android.graphics.BitmapFactory;

public interface ISampleSize {
    BitmapFactory.Options getOptions(String path);
}
