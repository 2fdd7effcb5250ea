/*
 * Formats message and session times for display. getNewTimeDiffDesc chooses between time of day,
 * the word for yesterday, month and day, or the full date, and getChatTime feeds it millisecond
 * values. getTime turns a millisecond duration string into a clock-style length. The remaining
 * helpers wrap inherited or shared formatters.
 */
package com.torbevio.im.utils;

import android.text.TextUtils;

import com.peldenia.pt.utils.DateUtil;
import com.peldenia.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * IM 时间显示; 聊天中的时间标题(getTimeDiffDesc, needDisplayTime)同 {@link DateUtil}
 */
public class IMDateUtil extends DateUtil {

    /**
     * 两条消息(毫秒时间)相隔超过5分钟时需要显示时间
     */
    public static boolean needDisplayTime(long before, long after) {
        // Converts both millisecond values and delegates to the inherited Date overload.
        return needDisplayTime(new Date(before), new Date(after));
    }

    /**
     * 会话列表的时间: 今天显示时分，昨天显示"昨天"，今年显示月日，更早显示年月日
     */
    public static String getNewTimeDiffDesc(Date date) {
        // A null date yields an empty string, so callers can pass a missing time without a check.
        if (date == null) {
            return "";
        }
        if (isToday(date)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar yesterday = Calendar.getInstance();
        // Subtracting through Calendar crosses month and year boundaries. On January 1, yesterday
        // is December 31 of the previous year, which the YEAR comparison below matches.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }
        // Reached only after the today and yesterday checks fail; the year is compared with the
        // current year.
        if (Calendar.getInstance().get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            return getMMDD(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 消息列表的时间(毫秒), 同会话列表 {@link #getNewTimeDiffDesc(Date)}
     */
    public static String getChatTime(long time) {
        return getNewTimeDiffDesc(new Date(time));
    }

    public static Date getDate(long time) {
        return new Date(time);
    }

    /**
     * 开始时间 "MM月dd日 HH:mm"
     */
    public static String getStartDate(Date date) {
        return DateUtils.DATE_FORMAT_9.get().format(date);
    }

    /**
     * 结束时间 "HH:mm"
     */
    public static String getEndDate(Date date) {
        return DateUtils.DATE_FORMAT_10.get().format(date);
    }

    /**
     * 视频时长(毫秒)显示为 "mm:ss", 超过一小时为 "h:mm:ss"
     */
    public static String getTime(String timeMs) {
        // A null or empty string counts as 0, while a non-numeric string throws
        // NumberFormatException from parseLong.
        long ms = TextUtils.isEmpty(timeMs) ? 0L : Long.parseLong(timeMs);
        // Negative durations also show 00:00.
        if (ms <= 0) {
            return "00:00";
        }
        // For 3725000 ms there are 3725 s, giving seconds 5, minutes 62 % 60 = 2 and hours 1,
        // which formats as 1:02:05. For 65000 ms the result is 01:05.
        long totalSeconds = ms / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}
