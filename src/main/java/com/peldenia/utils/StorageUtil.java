/*
 * Resolves this app's cache directories: it prefers the external cache when storage is mounted,
 * falls back to the internal cache, then to a fixed path built from the package name. It can nest
 * the result in a named subdirectory, creates the directory if missing and drops a .nomedia file
 * into it. The other helpers build on getPrivateCache, using the "img" or "temp" subdirectories,
 * and most name files from the current millisecond time. Every call re-resolves the directory and
 * may create it, but the returned File objects are only paths; no file inside is created.
 */
package com.peldenia.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.IOException;

/**
 * File定位工具类, 根据不同的需求, 定位各个需要缓存的文件
 */

public class StorageUtil {
    /**
     * @return true - 有sdcard挂载并有可读写权限, 反回false
     */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A null or empty dirName returns the cache root itself, which getOwnCacheFile relies on by
     * passing null; otherwise a child such as "img" is returned.
     */
    public static File getPrivateCache(Context context, String dirName) {
        File cacheDir = null;

        // getExternalCacheDir can still return null when mounted, so the null checks below run
        // whichever branch set cacheDir.
        if (checkSDCard()) {
            cacheDir = context.getExternalCacheDir();
        }

        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        if (cacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            L.w("Can't define system cache directory! '%s' will be used.", cacheDirPath);
            cacheDir = new File(cacheDirPath);
        }

        if (!TextUtils.isEmpty(dirName)) {
            cacheDir = new File(cacheDir, dirName);
        }

        // mkdirs also creates missing parents, so the root and its "img" or "temp" child can both
        // be made in one call.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // Created once per directory. An IOException here is only printed, so the directory is
        // still returned.
        File nomedia = new File(cacheDir, ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return cacheDir;
    }

    public static String getImgCacheRoot(Context context) {
        return getPrivateCache(context, "img").getAbsolutePath();
    }

    public static String getTempCacheRoot(Context context) {
        return getPrivateCache(context, "temp").getAbsolutePath();
    }

    public static File getTempCache(Context context) {
        return getPrivateCache(context, "temp");
    }

    /**
     * The name is the epoch millisecond time plus an extension, e.g. a time of 123 gives 123.png,
     * so two calls in the same millisecond yield the same path.
     */
    public static File getTempCameraPicFile(Context context) {
        return getTempCameraPicFile(context, String.format("%s.png", System.currentTimeMillis()));
    }

    public static File getTempCameraPicFile(Context context, String fileName) {
        return new File(StorageUtil.getImgCacheRoot(context), fileName);
    }

    /**
     * Temp, video and sound files share the temp directory and differ only by timestamp and
     * extension.
     */
    public static File getTempFile(Context context) {
        return new File(StorageUtil.getTempCacheRoot(context), String.format("%s.temp", System.currentTimeMillis()));
    }

    public static File getVideoFile(Context context) {
        return getVideoFile(context, String.format("%s.mp4", System.currentTimeMillis()));
    }

    public static File getVideoFile(Context context, String fileName) {
        return new File(StorageUtil.getTempCacheRoot(context), fileName);
    }

    public static File getSoundFile(Context context) {
        return getSoundFile(context, String.format("%s.sound", System.currentTimeMillis()));
    }

    public static File getSoundFile(Context context, String fileName) {
        return new File(StorageUtil.getTempCacheRoot(context), fileName);
    }

    public static File getOwnCacheFile(Context context, String fileName) {
        return new File(StorageUtil.getPrivateCache(context, null), fileName);
    }
}
