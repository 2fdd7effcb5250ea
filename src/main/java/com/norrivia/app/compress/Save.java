/*
 * Saves a bitmap as a JPEG under the app's private files directory, lowering quality until the
 * encoded bytes fit a size limit.
 */
package com.norrivia.app.compress;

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
    /**
     * Limit in bytes that the encoded JPEG should not exceed.
     */
    private final int maxLength;//最大大小(字节)

    public Save(Context context, int maxLength) {
        this.context = context;
        this.maxLength = maxLength;
    }

    /**
     * 压缩bitmap
     *
     * @param image
     * @return 压缩后文件的路径
     * @throws IOException
     */
    @Override
    public String compress(Bitmap image) throws IOException {
        // Every call writes a new file into getFilesDir, so files pile up unless callers delete
        // them.
        return compressBitmap(image, context.getFilesDir());
    }

    private String compressBitmap(Bitmap bitmap, File dirFile) throws IOException {
        int quality = 100;
        // A random UUID name keeps each call from overwriting an earlier output.
        File fileDst = new File(dirFile, UUID.randomUUID().toString() + ".jpg");
        if (!fileDst.exists()) {
            if (!fileDst.createNewFile()) {
                throw new IOException("create file failed! " + fileDst);
            }
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality drops by 5 each pass. The loop also ends after the pass at quality 0, even if
        // the output does not fit.
        while (true) {
            // Clearing the buffer before each pass keeps only the latest encoding.
            baos.reset(); // 重置 baos 即清空 baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 5; // 每次都减少5
            // The loop runs at most 21 passes, for quality 100 down to 0; for example, with output
            // that first fits at quality 85, quality is 80 here when the loop breaks.
            if (baos.size() <= maxLength || quality < 0) {
                break;
            }
        }
        FileOutputStream fosAll = new FileOutputStream(fileDst);
        fosAll.write(baos.toByteArray());
        fosAll.flush();
        Log.d(TAG, "size=" + fosAll.getChannel().size());
        fosAll.close();
        // Logs the value after the last decrement, which is 5 below the quality actually written.
        Log.d(TAG, "quality" + quality);
        baos.close();
        // The caller receives an absolute path, so it does not depend on the working directory.
        return fileDst.getAbsolutePath();
    }
}
