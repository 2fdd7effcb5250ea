/*
 * Reads the current day of the week, and the current time as formatted text, using the default
 * time zone.
 */
package com.peldenia.pt.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日历工具
 */
public class CalendarUtil {

    /**
     * 今天是星期几(Calendar.DAY_OF_WEEK，周日为1)
     */
    public static int getDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 按格式取当前时间
     */
    public static String getNowTime(String pattern) {
        // Locale.CHINA makes names such as weekdays come out in Chinese. For example, pattern EEEE
        // gives 星期一 on a Monday.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
