/*
 * Resolves the image cache folder under the external storage root, creates it when missing, and
 * returns its absolute path.
 */
package com.peldenia.pt.h;

import android.os.Environment;

import com.peldenia.pt.commons.Constants;

import java.io.File;

/**
 * 缓存目录
 */
public class CacheDirUtil {

    /**
     * SD卡上的图片缓存目录(不存在则创建)
     */
    public static String getImageCacheDir() {
        // The folder name comes from Constants.APP_CACHE_CATALOG and is resolved relative to the
        // external storage root.
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.APP_CACHE_CATALOG);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
