/*
 * Strategy that writes a bitmap somewhere and returns the saved file's path.
 */
package com.norrivia.app.compress;

import android.graphics.Bitmap;

import java.io.IOException;

public interface ISave {
    String compress(Bitmap bitmap) throws IOException;
}
