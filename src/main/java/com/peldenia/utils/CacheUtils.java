/*
 * Sums and clears the app's internal cache, its external cache when storage is mounted, and any
 * extra paths passed in, walking each tree recursively. Size is reported as text in megabytes.
 * Clearing removes contents but keeps the top directories.
 */
package com.peldenia.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存的大小统计与清除：内部缓存、外部缓存，以及调用方给出的目录
 */
public class CacheUtils {

    public static String getAllCacheSize(Context context, String... filepaths) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        // A null array and null entries are skipped.
        if (filepaths != null) {
            for (String filepath : filepaths) {
                if (filepath != null) {
                    size += getFolderSize(new File(filepath));
                }
            }
        }
        // Converts bytes to MB with two decimals; for example, 1572864 gives 1.50MB. Locale.US
        // keeps the decimal point a dot.
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    public static void cleanApplicationData(Context context, String... filepaths) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
        if (filepaths != null) {
            for (String filepath : filepaths) {
                if (filepath != null) {
                    deleteContents(new File(filepath));
                }
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for unreadable directories, which then count as 0.
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下的文件（保留目录本身）
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    // Children go first because File.delete fails on a non-empty directory.
                    deleteContents(child);
                }
                // The result of delete is not read; the loop goes on either way.
                child.delete();
            }
        }
    }
}
