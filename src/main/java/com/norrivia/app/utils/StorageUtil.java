/*
 * Resolves directories and file paths under the app's cache area for logs, images, temp files,
 * video and sound. getPrivateCache picks the root and creates the requested subdirectory, and
 * every other method builds on it, so each call creates its directory if absent. The file helpers
 * only return File objects and create no file. Their default names come from the current
 * millisecond time, so two calls in the same millisecond give the same name.
 */
package com.norrivia.app.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * Storage存储工具类
 */
public class StorageUtil {

    /**
     * 判断SD Card是否存在
     *
     * @return true/false
     */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 返回私有缓存目录
     *
     * @param cacheDirName 私有缓存目录
     * @return File
     */
    public static File getPrivateCache(Context context, String cacheDirName) {
        File appCacheDir = null;
        // External cache is tried only while external storage is mounted; otherwise, or if it
        // returns null, the internal cache is used, and last a path built from the package name.
        if (checkSDCard()) {
            appCacheDir = context.getExternalCacheDir(); // /mnt/sdcard/Android/data/{packname}/cache/
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir(); //  /data/data/{packname}/cache/
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Log.w("StorageUtil", "Can't define system cache directory!  will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        File tempCacheDir = appCacheDir;
        // A null or empty name returns the cache root itself, which getOwnCacheFile relies on.
        if (!TextUtils.isEmpty(cacheDirName)) {
            tempCacheDir = new File(appCacheDir, cacheDirName);
        }
        if (!tempCacheDir.exists()) {
            // The mkdirs result isn't checked, so the returned directory may still not exist.
            tempCacheDir.mkdirs();
        }
        return tempCacheDir;
    }

    /**
     * 返回IMG缓存目录
     *
     * @return String eg. /mnt/sdcard/Android/data/{packName}/cache/img/
     */
    public static String getImgCacheRoot(Context context) {
        return getPrivateCache(context, "img").getAbsolutePath();
    }


    public static String getTempCacheRoot(Context context) {
        return getPrivateCache(context, "temp").getAbsolutePath();
    }

    public static File getTempCache(Context context) {
        return getPrivateCache(context, "temp");
    }


    public static File getTempCameraPicFile(Context context) {
        // Camera pictures go to the img subdirectory, while video, sound and temp files share the
        // temp subdirectory.
        return getTempCameraPicFile(context,
                String.format("%s.png", System.currentTimeMillis()));
    }

    /**
     * 创建临时的拍照文件
     *
     * @param filename eg. 176688844.png
     */
    public static File getTempCameraPicFile(Context context, String filename) {
        return new File(getImgCacheRoot(context), filename);
    }


    public static File getTempFile(Context context) {
        return new File(getTempCacheRoot(context), String.format(
                "%s.temp", System.currentTimeMillis()));
    }

    public static File getVideoFile(Context context) {

        return getVideoFile(context,
                String.format("%s.mp4", System.currentTimeMillis()));
    }

    /**
     * 创建Video缓存文件
     *
     * @param filename eg. 1110098872.mp4
     */
    public static File getVideoFile(Context context, String filename) {
        return new File(getTempCacheRoot(context), filename);
    }


    public static File getSoundFile(Context context) {
        return getSoundFile(context,
                String.format("%s.sound", System.currentTimeMillis()));
    }

    /**
     * 创建Sound缓存文件
     *
     * @param filename eg. 1110098872.sound
     */
    public static File getSoundFile(Context context, String filename) {
        return new File(getTempCacheRoot(context), filename);
    }


    /**
     * 在APP缓存根目录下创建文件
     */
    public static File getOwnCacheFile(Context context, String filename) {
        // Passing null skips the subdirectory, so the file sits directly in the cache root.
        return new File(getPrivateCache(context, null), filename);
    }


}
