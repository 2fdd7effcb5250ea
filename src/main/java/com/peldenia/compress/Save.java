/*
 * Writes a bitmap as a JPEG under a random UUID file name in the app's private files directory,
 * lowering the quality in steps of 5 until the encoded bytes fit maxLength, and returns the file's
 * absolute path.
 */
package com.peldenia.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class Save implements ISave {
    private static final String TAG = "CompressTaskSave";
    private final Context context;
    private final int maxLength;

    public Save(Context context, int maxLength) {
        this.context = context;
        this.maxLength = maxLength;
    }

    @Override
    public String compress(Bitmap bitmap) throws IOException {
        final File filesDir = context.getFilesDir();
        String path = compressBitmap(bitmap, filesDir);
        return path;
    }

    private String compressBitmap(Bitmap bitmap, File filesDir) throws IOException {
        // A null bitmap yields null and creates no file.
        if (bitmap == null) {
            return null;
        }

        int quality = 100;
        File file = new File(filesDir, UUID.randomUUID().toString() + ".jpg");

        // If the file does not exist and createNewFile fails, an IOException is thrown.
        boolean result = file.exists() || file.createNewFile();
        if (!result) {
            throw new IOException("create file failed! " + file);
        }

        // lower the JPEG quality step by step until the output fits maxLength
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Qualities run 100, 95, …, 0, at most 21 encodings; if even quality 0 exceeds maxLength,
        // that last output is written anyway.
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // The decrement comes after encoding, so the quality logged below is 5 lower than the
            // one last used.
            quality -= 5;
        } while (out.size() > maxLength && quality >= 0);

        // Only the final buffer reaches disk; the earlier attempts stay in memory.
        FileOutputStream fileOut = new FileOutputStream(file);
        fileOut.write(out.toByteArray());
        fileOut.flush();
        Log.d(TAG, "size=" + fileOut.getChannel().size());
        fileOut.close();

        Log.d(TAG, "quality" + quality);
        out.close();
        return file.getAbsolutePath();
    }
}
