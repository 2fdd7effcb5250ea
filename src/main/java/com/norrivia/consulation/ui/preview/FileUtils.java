/*
 * Copies an image byte stream into a JPEG file under the external Pictures directory and asks the
 * media scanner to index it. saveImageToGallery picks the target file and hands the copy to
 * writeToFile, which streams the bytes and then closes both the caller's input stream and its own
 * output stream through close. Failures come back as false, and IO errors are printed rather than
 * thrown.
 */
package com.norrivia.consulation.ui.preview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class FileUtils {

    /**
     * Returns true only when the stream is non-null, the directory exists or can be made, and the
     * copy succeeds. A null stream returns false without touching storage.
     */
    public static boolean saveImageToGallery(Context context, @Nullable InputStream inputStream) {

        boolean result = false;

        if (inputStream != null) {
            File appDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);

            // The second exists() covers mkdirs returning false because the directory appeared
            // between the two checks.
            if (appDir.exists() || appDir.mkdirs() || appDir.exists()) {
                // The current milliseconds are appended, e.g. 1234567890123 gives
                // NORRIVIA1234567890123.jpg. Two saves in the same millisecond reuse one name, and
                // the second write replaces the first file's contents.
                String fileName = String.format("NORRIVIA%s.jpg", System.currentTimeMillis());
                File file = new File(appDir, fileName);

                // The scan is broadcast only after the file has been fully written and flushed.
                if (writeToFile(inputStream, file)) {
                    //通知图库更新
                    context.sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    result = true;
                }
            }
        }

        return result;
    }

    public static boolean writeToFile(@NonNull InputStream inputStream,
                                      @NonNull File saveFile) {

        boolean result = false;
        int length;
        File parentFile = saveFile.getParentFile();

        if (parentFile.exists() || parentFile.mkdirs()) {
            BufferedOutputStream out = null;

            try {
                out = new BufferedOutputStream(new FileOutputStream(saveFile));

                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream. The last chunk may be shorter than 4096 bytes,
                // so only length bytes are written.
                while ((length = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.flush();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whenever the copy was attempted, so the input stream is closed even though
                // the caller opened it.
                close(inputStream, out);
            }
        }

        return result;
    }

    public static void close(Closeable... closeables) {

        // A null entry is skipped, and an IOException from one close does not stop the rest.
        if (closeables == null || closeables.length == 0) return;

        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
