/*
 * Turns a Uri from a picker into a file path. File Uris give their path directly, content Uris are
 * queried for the MediaStore DATA column, and anything else returns null.
 */
package com.peldenia.pt.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 由选取结果的Uri取得文件路径
 */
public class PickPathUtil {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            // A file Uri already carries the path.
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Only the DATA column is requested. If a provider lacks it, getColumnIndexOrThrow
                // throws IllegalArgumentException, which is caught below, and null is returned. A
                // null or empty cursor also ends in null.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is used, and its column value may itself be null.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    // Closed on every path, including the early return from the first row.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
