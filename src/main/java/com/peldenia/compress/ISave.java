/*
 * Contract for writing a bitmap to storage and returning the written file's path; CompressTask
 * treats a null return as no output.
 */
package com.peldenia.compress;

import android.graphics.Bitmap;

import java.io.IOException;

public interface ISave {
    String compress(Bitmap bitmap) throws IOException;
}
