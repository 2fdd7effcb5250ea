/*
 * Thin wrappers over android.util.Log that write every message under one tag at debug, info,
 * warning or error level.
 */
package com.norrivia.app.utils;

import android.util.Log;

/**
 * 调试日志, 统一 TAG
 */
public class LogDebug {

    private static final String TAG = "norrivia";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null, so logging never fails on a null
        // argument.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
