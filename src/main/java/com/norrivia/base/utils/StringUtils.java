/*
 * Reports whether a string is non-empty and made only of digit characters.
 */
package com.norrivia.base.utils;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 是否全是数字(空串不是)
     */
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }
}
