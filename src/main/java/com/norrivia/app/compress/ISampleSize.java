/*
 * Strategy that turns an image path into decode options, including inSampleSize.
 */
package com.norrivia.app.compress;

import android.graphics.BitmapFactory;

public interface ISampleSize {
    BitmapFactory.Options getOptions(String file);
}
