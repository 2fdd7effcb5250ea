package com.torbevio.im.utils;

import android.content.Context;

/**
 * IM 的 SharedPreferences 读写, 同 {@link dt.peldenia.com.basemodule.util.PrefUtils}, 另存取 int
 */
public class PrefUtils extends dt.peldenia.com.basemodule.util.PrefUtils {

    public static boolean putInt(Context context, String key, int value) {
        return getPreferences(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }
}
