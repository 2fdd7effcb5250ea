/*
 * Runs an image compression pipeline on a background thread, one input path at a time. For each
 * path, the ISampleSize strategy picks decode options, the IScale strategy decodes a bitmap with
 * them, and the ISave strategy writes that bitmap out and returns the saved file's path. The paths
 * of the saved files come back in input order.
 */
package com.norrivia.app.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
    protected List<String> doInBackground(String... strings) {
        List<String> listResult;
        // A null or empty argument list yields an empty result list instead of failing.
        if (strings == null || strings.length <= 0) {
            listResult = new ArrayList<>();
        } else {
            listResult = new ArrayList<>(strings.length);
            for (int i = 0; i < strings.length; i++) {
                String s = strings[i];
                //decode,si sample size
                BitmapFactory.Options ops = iSampleSize.getOptions(s);
                Log.d(TAG, "inSampleSize=" + ops.inSampleSize + "  " + s);
                //decode,scale
                Bitmap retBmp = iScale.decode(s, ops);
                // decode must return a non-null bitmap, because its size is read here before
                // saving.
                Log.d(TAG, "bitmap=" + retBmp.getWidth() + "x" + retBmp.getHeight() + "  " + s);
                //compress,save
                try {
                    String retFile = iSave.compress(retBmp);
                    listResult.add(retFile);
                    // Publishes the zero-based index and the total, so the last update for n
                    // inputs is (n-1, n); it is sent only after a successful save.
                    publishProgress(i, strings.length);
                    Log.d(TAG, "file=" + retFile);
                } catch (IOException e) {
                    // A failed save drops that file from the result, so the result list can be
                    // shorter than the input and positions no longer match input indexes.
                    e.printStackTrace();
                }
            }
        }
        return listResult;
    }
}
