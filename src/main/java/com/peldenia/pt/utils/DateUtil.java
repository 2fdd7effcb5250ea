/*
 * Formats Date values and date strings for display. isToday and a yesterday check decide how much
 * of a timestamp getTimeDiffDesc shows, and needDisplayTime decides whether a new message gets a
 * time label at all. The string converters parse with fixed patterns and return the input
 * unchanged when it cannot be parsed. Every call builds fresh SimpleDateFormat objects, so no
 * formatter is shared between calls or threads.
 */
package com.peldenia.pt.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示工具
 */
public class DateUtil {

    /** 两条消息相隔超过此时长(毫秒)才再显示时间 */
    private static final long DISPLAY_TIME_INTERVAL = 5 * 60 * 1000L;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar counts Sunday as 1 through
     * Saturday as 7.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 是否为今天
     */
    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Both year and day-of-year are compared in the default time zone; day-of-year alone would
        // match the same day in another year.
        return now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为 "yyyy-MM-dd HH:mm"，无法解析时原样返回
     */
    public static String coverFullTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // parse reads only a leading match, so any text after the seconds is ignored; the
            // shorter output pattern then drops the seconds.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        } catch (ParseException e) {
            // Text in another layout, such as slashes instead of dashes, comes back unchanged.
            return time;
        }
    }

    /**
     * "yyyy-MM-dd 时段" 转为 "M月d日 周X 时段"，无法解析时原样返回
     */
    public static String coverFullTimeCN(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String datePart = time.trim();
        String rest = "";
        // Splits at the first space. The part before it is the date, and everything after it
        // (trimmed) is a slot text appended unchanged. A string with no space is treated as a date
        // alone.
        int space = datePart.indexOf(' ');
        if (space > 0) {
            rest = datePart.substring(space + 1).trim();
            datePart = datePart.substring(0, space);
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(datePart);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The month and day print without leading zeros, followed by the weekday label; for a
            // date falling on a Wednesday the label is 周三.
            String cn = new SimpleDateFormat("M月d日", Locale.CHINA).format(date) + " " + WEEKS[cal.get(Calendar.DAY_OF_WEEK) - 1];
            return TextUtils.isEmpty(rest) ? cn : cn + " " + rest;
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * "MM-dd"
     */
    public static String getMMDD(Date date) {
        // There is no null check here; format receives the date exactly as given.
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 友好的时间描述：今天只显示时分，昨天显示"昨天 时分"，今年显示月日时分，更早显示年月日
     */
    public static String getTimeDiffDesc(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        // Cases run from narrowest to widest: today, yesterday, same year, older.
        if (isToday(date)) {
            return hm;
        }
        Calendar yesterday = Calendar.getInstance();
        // Subtracting through Calendar handles month and year boundaries, so on the first day of a
        // year, yesterday falls in the previous year and is matched by both fields.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + hm;
        }
        if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        // Dates in any other year, earlier or later, show only the date, without the time.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 两个时间相隔超过5分钟时需要显示时间
     */
    public static boolean needDisplayTime(Date before, Date after) {
        // A missing time on either side always asks for a label.
        if (before == null || after == null) {
            return true;
        }
        // The difference is absolute, so argument order does not matter; a gap of exactly 300000
        // ms (five minutes) does not exceed the interval and shows no time.
        return Math.abs(after.getTime() - before.getTime()) > DISPLAY_TIME_INTERVAL;
    }
}
