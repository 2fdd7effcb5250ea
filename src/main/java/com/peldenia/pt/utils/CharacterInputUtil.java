/*
 * Rejects text containing any character from a fixed set of ASCII and full-width punctuation. Null
 * passes, and so do characters outside the set, such as hyphen, underscore, comma and period.
 */
package com.peldenia.pt.utils;

import java.util.regex.Pattern;

/**
 * 输入字符校验
 */
public class CharacterInputUtil {

    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’、？\\\\]");

    /**
     * 不含特殊字符时返回true
     */
    public static boolean hasNotSpecialCharactor(String str) {
        return str == null || !SPECIAL.matcher(str).find();
    }
}
