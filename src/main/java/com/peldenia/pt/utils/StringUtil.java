/*
 * Validates phone numbers, digit strings and ID card numbers with precompiled patterns.
 * IDCardValidate runs three checks in order: the format, a birth date that must exist and fall
 * between 1900 and now, and, for 18-digit numbers, the weighted check digit. isIDCard reduces the
 * returned message to a boolean.
 */
package com.peldenia.pt.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串校验工具：手机号、身份证号、数字
 */
public class StringUtil {

    /**
     * A second digit of 3-9 rejects numbers starting 10, 11 or 12; isPhoneRegular only requires a
     * leading 1.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PHONE_REGULAR = Pattern.compile("^1\\d{10}$");
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
    /**
     * Either 15 digits, or 17 digits followed by a digit or an X in either case.
     */
    private static final Pattern IDCARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    /** 18位身份证校验码的加权因子与校验码表 */
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11: remainder 0 maps to '1' and remainder 2 maps to 'X'.
     */
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 是否为手机号(1开头、第二位3-9的11位数字)
     */
    public static boolean isPhone(String phone) {
        // Only isPhone trims, so surrounding spaces make isPhoneRegular and isNumeric fail.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * 是否为1开头的11位号码
     */
    public static boolean isPhoneRegular(String phone) {
        return phone != null && PHONE_REGULAR.matcher(phone).matches();
    }

    /**
     * 是否为纯数字
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * 是否为合法身份证号
     */
    public static boolean isIDCard(String idCard) {
        try {
            // Only an empty message counts as valid; the catch is required because IDCardValidate
            // declares ParseException.
            return "".equals(IDCardValidate(idCard));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 身份证号校验：合法返回""，否则返回错误提示(调用方按会抛出 ParseException 处理)
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        if (TextUtils.isEmpty(idCard) || !IDCARD.matcher(idCard).matches()) {
            return "身份证号码长度应该为15位或18位，且只能包含数字(末位可为X)";
        }
        // The birth date sits at positions 6-13 in 18-digit numbers. 15-digit numbers store only a
        // two-digit year at 6-11, so "19" is prefixed.
        String birth = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates, such as month 13 or day 32, instead of rolling
        // them over.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            Calendar min = Calendar.getInstance();
            min.set(1900, Calendar.JANUARY, 1);
            // Birth dates in the future or before the first day of 1900 are rejected.
            if (date.after(new Date()) || date.before(min.getTime())) {
                return "身份证生日不在有效范围";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Each of the first 17 digits is multiplied by its weight; the pattern already
                // guarantees these are digits, so charAt minus '0' gives 0-9.
                sum += (idCard.charAt(i) - '0') * ID_WEIGHT[i];
            }
            // toUpperCase makes the comparison case-insensitive, so a lowercase x is accepted when
            // the remainder is 2.
            if (Character.toUpperCase(idCard.charAt(17)) != ID_CHECK[sum % 11]) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }
}
