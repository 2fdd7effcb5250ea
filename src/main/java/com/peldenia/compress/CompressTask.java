/*
 * Compresses a batch of image files on an AsyncTask background thread by running each path through
 * three pluggable steps: ISampleSize picks decode options, IScale decodes the bitmap, and ISave
 * writes the compressed copy and returns its path. After each successful save, the source file's
 * EXIF orientation is copied onto the copy so it displays the same way. The task returns only the
 * paths of copies that were written, in input order.
 */
package com.peldenia.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CompressTask extends AsyncTask<String, Integer, List<String>> {
    private static final String TAG = "CompressTask";
    private final ISampleSize iSampleSize;
    private final IScale iScale;
    private final ISave iSave;

    public CompressTask(ISampleSize iSampleSize, IScale iScale, ISave iSave) {
        this.iSampleSize = iSampleSize;
        this.iScale = iScale;
        this.iSave = iSave;
    }

    @Override
    protected List<String> doInBackground(String... paths) {
        final List<String> list;

        // A null or empty argument array produces an empty list rather than null.
        if (paths != null && paths.length > 0) {
            list = new ArrayList<>(paths.length);

            for(int i=0;i<paths.length;i++){
                String path = paths[i];

                final BitmapFactory.Options options = iSampleSize.getOptions(path);
                Log.d(TAG, "inSampleSize=" + (options.inSampleSize) + "  " + path);

                Bitmap bitmap = iScale.decode(path, options);

                // Paths that fail to decode, or whose save returns null, are skipped, so the
                // result can be shorter than the input.
                if (bitmap != null) {
                    Log.d(TAG, "bitmap=" + bitmap.getWidth() + "x" + bitmap.getHeight() + "  " + path);

                    try {
                        String file = iSave.compress(bitmap);
                        if (file != null) {

                            final ExifInterface exifWhole = new ExifInterface(path);
                            final ExifInterface exifCompress = new ExifInterface(file);
                            // A missing orientation on the source is read as 0 and is still
                            // written.
                            exifCompress.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifWhole.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)));
                            exifCompress.saveAttributes();

                            list.add(file);
                            // Progress reports the zero-based input index and the total count,
                            // e.g. (2, 5) for the third path, even when earlier paths were
                            // skipped.
                            publishProgress(i, paths.length);

                            Log.d(TAG, "file=" + file);
                        }
                    } catch (IOException e) {
                        // An IOException from saving or from EXIF access drops only this path; the
                        // loop goes on with the next one.
                        e.printStackTrace();
                    }
                }
            }
        }else{
            list = new ArrayList<>();
        }
        return list;
    }
}
