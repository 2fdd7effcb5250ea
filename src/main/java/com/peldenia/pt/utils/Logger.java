/*
 * Logs info and error messages under the fixed tag "Logger", printing a null message as the text
 * null.
 */
package com.peldenia.pt.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
