/*
 * Reads and writes the app's default SharedPreferences by key. Getters return fixed defaults for
 * missing keys: an empty string, false, or 0 unless a default is passed. Writers use apply, so
 * they return before the value reaches disk.
 */
package com.peldenia.pt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences存取工具
 */
public class PrefUtils {

    private static SharedPreferences getPrefs(Context context) {
        // The application context keeps this lookup from holding an activity; every context of the
        // app resolves to the same default preferences file.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once, so a following get sees the new value; the disk write
        // happens in the background and reports no failure.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, so a stored empty string and an absent key look
        // the same; contains tells them apart.
        return getPrefs(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        // Reading a key that was stored with a different type throws ClassCastException.
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static boolean contains(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    public static void remove(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }
}
