/*
 * String checks treating null or whitespace-only text as empty, and trimming only the end.
 */
package com.norrivia.app.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class Text {


    //判空
    public static boolean isEmpty(@Nullable String s) {
        return s == null || (s != null && TextUtils.isEmpty(s.trim()));
    }


    public static String trimEnd(String s) {
        if (!TextUtils.isEmpty(s)) {
            // Removes the whole trailing whitespace run, e.g. "ab" plus spaces and a newline
            // becomes "ab"; leading whitespace stays.
            return s.replaceAll("\\s+$", "");
        }
        return s;
    }


}
