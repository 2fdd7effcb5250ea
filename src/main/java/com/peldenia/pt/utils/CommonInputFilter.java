/*
 * Filters characters as they are typed or pasted into a text field, keeping only those allowed for
 * the chosen type.
 */
package com.peldenia.pt.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤器，按类型只保留允许的字符
 * 1:姓名(汉字、字母、间隔号) 2:身份证号(数字、X) 3:银行卡号(数字) 4:手机号(数字) 5:验证码(数字)
 */
public class CommonInputFilter implements InputFilter {

    public static final int TYPE_NAME = 1;
    public static final int TYPE_IDCARD = 2;
    public static final int TYPE_BANKCARD = 3;
    public static final int TYPE_PHONE = 4;
    public static final int TYPE_VERIFY_CODE = 5;

    /**
     * Any type value other than the five constants accepts every character.
     */
    private final int type;

    public CommonInputFilter(int type) {
        this.type = type;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the inserted range from start to end is checked. dest is never read, so the filter
        // limits which characters are entered, not how many. Returning null keeps the input as
        // typed, and returning the kept string replaces it. For example, pasting 13a8 into a
        // TYPE_PHONE field inserts 138.
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (accept(c)) {
                kept.append(c);
            } else {
                changed = true;
            }
        }
        return changed ? kept.toString() : null;
    }

    private boolean accept(char c) {
        switch (type) {
            case TYPE_NAME:
                // Digits, spaces and other punctuation fail this check for names.
                return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN
                        || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '·';
            case TYPE_IDCARD:
                return (c >= '0' && c <= '9') || c == 'X' || c == 'x';
            case TYPE_BANKCARD:
            case TYPE_PHONE:
            case TYPE_VERIFY_CODE:
                return c >= '0' && c <= '9';
            default:
                return true;
        }
    }
}
