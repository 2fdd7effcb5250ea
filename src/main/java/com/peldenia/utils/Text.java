/*
 * String helpers that treat whitespace-only text as empty and strip trailing whitespace.
 */
package com.peldenia.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * 文本工具集
 */

public class Text {
    public static boolean isEmpty(@Nullable String text) {
        // Trims first, so "  \t" counts as empty, as does null.
        return text == null || text != null && TextUtils.isEmpty(text.trim());
    }

    /**
     * 去除字符串尾部的所有空格, tab等全部空白字符
     * @param source
     * @return
     */
    public static String trimEnd(String source) {
        // Only the end changes: " a b\n" becomes " a b"; null and "" come back unchanged.
        return !TextUtils.isEmpty(source) ? source.replaceAll("\\s+$", "") : source;
    }
}
