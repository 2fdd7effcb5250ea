/*
 * Calendar arithmetic and display helpers. A Gregorian leap-year test feeds month and year
 * lengths, and these drive the elapsed years, months and days from a birthday to the current
 * clock. Months follow Calendar's zero-based constants throughout, so February is 1. A second
 * group turns epoch-millisecond timestamps into Chinese relative-time, schedule and weekday
 * strings, formatting through per-thread SimpleDateFormat instances held in ThreadLocal fields.
 * The birthday methods throw IllegalArgumentException when the birthday lies after now, and
 * dayFromBirthday depends on the two three-argument day-counting methods using the same month
 * numbering.
 */
package com.norrivia.app.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Ordered Monday first, so getWeek has to shift Calendar's Sunday-first DAY_OF_WEEK before
     * indexing this array.
     */
    private static final String[] weekDesc = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    public static boolean isLeapYear(int year) {
        if (year < 0) {
            throw new IllegalArgumentException("error year");
        }
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400; so 2024 and 2000 are
        // leap years, 1900 is not, and year 0 counts as leap.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 获取从出生年到今年过了多少年
     *
     * @param birthdayCalendar 出生年
     */
    public static int ageFromBirthday(Calendar birthdayCalendar) {
        Calendar todayCalendar = Calendar.getInstance();
        if (birthdayCalendar.after(todayCalendar)) {
            throw new IllegalArgumentException("time error,birthday is after now");
        }
        // Only calendar years are subtracted, ignoring month and day, so a December birthday
        // checked in January of the next year already gives 1.
        int birthdayYear = birthdayCalendar.get(Calendar.YEAR);
        int todayYear = todayCalendar.get(Calendar.YEAR);
        return todayYear - birthdayYear;
    }

    /**
     * 获取从出生日到今天过了多少周年
     *
     * @param birthdayCalendar 出生日期
     */
    public static int yearFromBirthday(Calendar birthdayCalendar) {
        Calendar todayCalendar = Calendar.getInstance();
        if (birthdayCalendar.after(todayCalendar)) {
            throw new IllegalArgumentException("time error,birthday is after now");
        }
        int birthdayYear = birthdayCalendar.get(Calendar.YEAR);
        int birthdayMonth = birthdayCalendar.get(Calendar.MONTH);
        int birthdayDay = birthdayCalendar.get(Calendar.DATE);
        int todayYear = todayCalendar.get(Calendar.YEAR);
        int todayMonth = todayCalendar.get(Calendar.MONTH);
        int todayDay = todayCalendar.get(Calendar.DATE);
        // Starts from the year difference and takes one off when this year's birthday has not been
        // reached yet.
        int age = todayYear - birthdayYear;
        if (todayMonth < birthdayMonth) {
            age = age - 1;//如果当前月份小于出生月份则需要将年龄-1
        } else if (todayMonth <= birthdayMonth) {//同月
            if (birthdayDay < todayDay) {//出生日小于当前日，已过生日
                //正常
            } else if (birthdayDay == todayDay) {//同月同日
                //正常
            } else {//出生日大于当前日
                // For a 29 February birthday checked in February: in a leap year the 29th has not
                // come yet, so one is taken off; in other years the 28th already counts as the
                // birthday, so only days before the 28th take one off.
                if (todayMonth == 1 && birthdayDay == 29) {//出生日为闰日
                    if (isLeapYear(todayYear)) {
                        age = age - 1;
                    } else {
                        if (todayDay < 28) {
                            age = age - 1;
                        }
                    }
                } else {
                    age = age - 1;
                }
            }
        }
        return age;
    }

    /**
     * 获取从出生日到今天过了多少月
     *
     * @param birthdayCalendar 出生日期
     */
    public static int monthFromBirthday(Calendar birthdayCalendar) {
        Calendar todayCalendar = Calendar.getInstance();
        if (birthdayCalendar.after(todayCalendar)) {
            throw new IllegalArgumentException("time error,birthday is after now");
        }
        int birthdayYear = birthdayCalendar.get(Calendar.YEAR);
        int birthdayMonth = birthdayCalendar.get(Calendar.MONTH);
        int birthdayDay = birthdayCalendar.get(Calendar.DATE);
        int todayYear = todayCalendar.get(Calendar.YEAR);
        int todayMonth = todayCalendar.get(Calendar.MONTH);
        int todayDay = todayCalendar.get(Calendar.DATE);
        // Whole months come from the year and month differences, minus one while today's day of
        // month is still below the birth day; e.g. born on the 20th and checked on the 10th two
        // months later gives 2 - 1 = 1.
        int age = (todayYear - birthdayYear) * 12 + (todayMonth - birthdayMonth);
        if (todayDay < birthdayDay) {
            // For a 29 February birth checked in February, one is taken off only in a non-leap
            // year before the 28th; on the 28th of a non-leap year, or on any day of a leap year,
            // the count stands.
            if (birthdayMonth == 1 && birthdayDay == 29 && todayMonth == 1) {//2.29注意逻辑
                if (!isLeapYear(todayYear) && todayDay < birthdayDay - 1) {
                    age -= 1;
                }
            } else {
                age -= 1;
            }
        }
        return age;
    }

    /**
     * 获取从出生日到今天过了多少天
     *
     * @param birthdayCalendar 出生日期
     */
    public static int dayFromBirthday(Calendar birthdayCalendar) {
        Calendar todayCalendar = Calendar.getInstance();
        if (birthdayCalendar.after(todayCalendar)) {
            throw new IllegalArgumentException("time error,birthday is after now");
        }
        int birthdayYear = birthdayCalendar.get(Calendar.YEAR);
        int birthdayMonth = birthdayCalendar.get(Calendar.MONTH);
        int birthdayDay = birthdayCalendar.get(Calendar.DATE);
        int todayYear = todayCalendar.get(Calendar.YEAR);
        int todayMonth = todayCalendar.get(Calendar.MONTH);
        int todayDay = todayCalendar.get(Calendar.DATE);
        int age = 0;
        // Adds every full year strictly between the birth year and this year; the loop does
        // nothing when the two years are equal or adjacent.
        for (int y = birthdayYear + 1; y < todayYear; y++) {
            age += getDayOfYear(y);
        }
        if (birthdayYear < todayYear) {
            // Days left after the birthday in its own year plus today's ordinal day; e.g. 1
            // January of a common year to 1 January of the next gives 364 + 1 = 365.
            age += getRemainDayOfYear(birthdayYear, birthdayMonth, birthdayDay);
            age += getDayOfYear(todayYear, todayMonth, todayDay);
        } else if (birthdayYear == todayYear) {
            // Within one year the result is the difference of the two ordinal days, so a birthday
            // of today gives 0.
            age += getDayOfYear(todayYear, todayMonth, todayDay);
            age -= getDayOfYear(todayYear, birthdayMonth, birthdayDay);
        }
        return age;
    }

    /**
     * 获取某月的天数
     *
     * @param year  年
     * @param month 月
     */
    public static int getDayOfMonth(int year, int month) {
        // month is zero-based as in Calendar, values outside 0-11 throw, and February depends on
        // the leap-year test.
        int ret = 0;
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                ret = 31;
                break;

            case Calendar.FEBRUARY:
                ret = isLeapYear(year) ? 29 : 28;
                break;

            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                ret = 30;
                break;
            default:
                throw new IllegalArgumentException("error month");
        }
        return ret;
    }

    /**
     * 获取某年的天数
     */
    public static int getDayOfYear(int year) {
        return isLeapYear(year) ? 366 : 365;
    }

    /**
     * 获取某日是当年的第几天
     */
    public static int getDayOfYear(int year, int month, int day) {
        int ret = 0;
        // 累加给定月之前各月的天数
        switch (month - 1) {
            // Cases run in descending month order and fall through on purpose: entry is at the
            // month before the given one, which adds that month and every earlier one, then day.
            // E.g. 1 March of a common year enters at FEBRUARY: 28 + 31 + 1 = 60. January gives -1
            // and reaches only default, as does any other unmatched value.
            case Calendar.DECEMBER:
                ret += 31;
            case Calendar.NOVEMBER:
                ret += 30;
            case Calendar.OCTOBER:
                ret += 31;
            case Calendar.SEPTEMBER:
                ret += 30;
            case Calendar.AUGUST:
                ret += 31;
            case Calendar.JULY:
                ret += 31;
            case Calendar.JUNE:
                ret += 30;
            case Calendar.MAY:
                ret += 31;
            case Calendar.APRIL:
                ret += 30;
            case Calendar.MARCH:
                ret += 31;
            case Calendar.FEBRUARY:
                if (DateUtils.isLeapYear(year)) {
                    ret += 29;
                } else {
                    ret += 28;
                }
            case Calendar.JANUARY:
                ret += 31;
            default:
                ret += day;
        }
        return ret;
    }

    /**
     * 获取某年从给定日期到年底剩余的天数
     */
    public static int getRemainDayOfYear(int year, int month, int day) {
        int ret = 0;
        // Falls through from the given month to December, summing that month and all later ones,
        // then subtracts day, which gives the days left after that date. E.g. 10 February of a
        // leap year gives 335 - 10 = 325, and 31 December gives 0. An unmatched month yields -day.
        switch (month) {
            case Calendar.JANUARY:
                ret += 31;
            case Calendar.FEBRUARY:
                if (DateUtils.isLeapYear(year)) {
                    ret += 29;
                } else {
                    ret += 28;
                }
            case Calendar.MARCH:
                ret += 31;
            case Calendar.APRIL:
                ret += 30;
            case Calendar.MAY:
                ret += 31;
            case Calendar.JUNE:
                ret += 30;
            case Calendar.JULY:
                ret += 31;
            case Calendar.AUGUST:
                ret += 31;
            case Calendar.SEPTEMBER:
                ret += 30;
            case Calendar.OCTOBER:
                ret += 31;
            case Calendar.NOVEMBER:
                ret += 30;
            case Calendar.DECEMBER:
                ret += 31;
            default:
                ret -= day;
        }
        return ret;
    }

    /**
     * Description:获取距今的时间描述
     */
    public static String getStreamTime(String createtime) {

        long currentTime = System.currentTimeMillis();
        long time;
        try {
            // createtime is parsed as milliseconds comparable with System.currentTimeMillis();
            // null or non-numeric text is caught and returns an empty string, as does 0.
            time = Long.valueOf(createtime);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        if (time == 0) {
            return "";
        }

        // 刚刚
        if (checktime(time, currentTime, 60 * 1000)) {
            // Thresholds are checked from the smallest upward with strict less-than, so a future
            // time, whose difference is negative, also lands here.
            return "刚刚";
        }
        // 分钟前
        if (checktime(time, currentTime, 60 * 60 * 1000)) {
            // Elapsed time is divided down and then raised by one, so 90 seconds shows 2分钟前, and
            // exactly 60 seconds, which misses the first threshold, also shows 2分钟前.
            return getStreamTimeDetailByInterval(time, currentTime, 60 * 1000, "分钟前");
        }
        // 小时前
        if (checktime(time, currentTime, 24 * 60 * 60 * 1000)) {
            return getStreamTimeDetailByInterval(time, currentTime, 60 * 60 * 1000, "小时前");
        }
        // 天前
        if (checktime(time, currentTime, 72 * 60 * 60 * 1000)) {
            // Covers up to 72 hours: 25 hours ago gives 25/24 + 1 = 2天前, and anything older falls
            // through to the yy.MM.dd date.
            return getStreamTimeDetailByInterval(time, currentTime, 24 * 60 * 60 * 1000, "天前");
        }
        // 普通
        return DATE_FORMAT_8.get().format(time);
    }

    private static String getStreamTimeDetailByInterval(long time, long currentTime, long timenterval, String tip) {
        return String.format("%s%s", (((currentTime - time) / timenterval) + 1), tip);
    }

    /**
     * Description:检查时长差
     *
     * @param oldtime      较早的时间
     * @param currentTime  较晚的时间
     */
    private static boolean checktime(long oldtime, long currentTime, long certimenterval) {
        return (currentTime - oldtime) < certimenterval;
    }

    /**
     * 01月22日 19:01-20:00(周一)
     */
    public static String getFriendLiveTime(long startTime, long endTime) {
        // Shifting by the raw zone offset and truncating to whole days gives the start day's local
        // midnight in offset-shifted milliseconds; now is shifted the same way so the two can be
        // subtracted. Daylight saving is not part of the raw offset.
        long time0 = ((TimeZone.getDefault().getRawOffset() + startTime) / (1000 * 60 * 60 * 24))
                * (1000 * 60 * 60 * 24);// 当天0点
        long now = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        String stringTime;

        // More than a day between now and the start day's midnight means the start is at least the
        // day after tomorrow and is shown with its weekday; e.g. at 20:00, a start two days ahead
        // has its midnight 28 hours away.
        if (time0 - now > 24 * 60 * 60 * 1000l) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            stringTime = String.format("%s-%s(%s)", DATE_FORMAT_9.get().format(new Date(startTime)), DATE_FORMAT_10.get().format(new Date(endTime)), getWeekDay(calendar.get(Calendar.DAY_OF_WEEK)));
        } else if (time0 - now > 0 && time0 - now < 24 * 60 * 60 * 1000l) {
            // The start day's midnight is less than a day ahead, so the start falls tomorrow.
            stringTime = String.format("%s-%s(明天)", DATE_FORMAT_9.get().format(new Date(startTime)), DATE_FORMAT_10.get().format(new Date(endTime)));
        } else {
            // The start day has already begun, so the real millisecond gap to the start is
            // truncated to whole hours, then to minutes; e.g. 90 minutes gives 1小时, 59 minutes
            // gives 59分钟, and a start that has passed shows only the range.
            long timeDelta = startTime - Calendar.getInstance().getTimeInMillis();
            int hour = (int) (timeDelta / (1000 * 60 * 60));
            if (hour > 0) {
                stringTime = String.format("%s-%s(距离开课%s小时)", DATE_FORMAT_9.get().format(new Date(startTime)),
                        DATE_FORMAT_10.get().format(new Date(endTime)), hour);
            } else {
                int min = (int) (timeDelta / (1000 * 60));
                if (min > 0) {
                    stringTime = String.format("%s-%s(距离开课%s分钟)", DATE_FORMAT_9.get().format(new Date(startTime)),
                            DATE_FORMAT_10.get().format(new Date(endTime)), min);
                } else {
                    stringTime = String.format("%s-%s", DATE_FORMAT_9.get().format(new Date(startTime)),
                            DATE_FORMAT_10.get().format(new Date(endTime)));
                }
            }
        }

        return stringTime;
    }

    /**
     * Maps Calendar's DAY_OF_WEEK, where Sunday is 1, to a short Chinese name; any value outside
     * 1-7 gives an empty string.
     */
    static String getWeekDay(int day) {
        String ret = "";
        switch (day) {
            case Calendar.SUNDAY:
                ret = "周日";
                break;
            case Calendar.MONDAY:
                ret = "周一";
                break;
            case Calendar.TUESDAY:
                ret = "周二";
                break;
            case Calendar.WEDNESDAY:
                ret = "周三";
                break;
            case Calendar.THURSDAY:
                ret = "周四";
                break;
            case Calendar.FRIDAY:
                ret = "周五";
                break;
            case Calendar.SATURDAY:
                ret = "周六";
                break;

        }
        return ret;
    }

    /**
     * Today's local midnight, from a Calendar in the default time zone with hour, minute, second
     * and millisecond cleared.
     */
    public static Date getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static String convertToHHmmss(int watchsecond) {
        // Adds the seconds to today's midnight and prints the clock time, so 3725 gives 01:02:05,
        // and a count of a day or more wraps: 90061 gives 01:01:01.
        return DATE_FORMAT_11.get().format(getTimesmorning().getTime() + watchsecond * 1000);
    }

    /**
     * 是否是当天
     */
    public static boolean isToday(final Date date) {
        // Compares the yyyy/MM/dd strings of the date and of now, so any time on the same local
        // day matches; null returns false.
        boolean result = false;
        if (date != null) {
            SimpleDateFormat sdf = DATE_FORMAT_3.get();
            String pDate = sdf.format(date);
            String todayDate = sdf.format(new Date());
            if (todayDate.equals(pDate)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取某天的星期中文
     */
    public static String getWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int weekIndex = cal.get(Calendar.DAY_OF_WEEK);
        // Converts Sunday-first 1-7 to Monday-first 1-7: Sunday 1 becomes 7 and Wednesday 4
        // becomes 3, and index minus one then picks 星期日 or 星期三 from weekDesc.
        if (weekIndex <= 1) {
            weekIndex = 7;
        } else {
            weekIndex = weekIndex - 1;
        }
        return weekDesc[weekIndex - 1];
    }

    //===========DateFormat===================================================================================
    private static final String DATE_FORMAT_STRING = "yyyy-MM-dd\tHH:mm:ss";
    /**
     * The \t escapes in the first patterns put literal tab characters into the formatted output,
     * three of them in pattern 2.
     */
    private static final String DATE_FORMAT_STRING_1 = "yyyy/MM/dd\tHH:mm:ss";
    private static final String DATE_FORMAT_STRING_2 = "yyyy/MM/dd\t\t\tHH:mm:ss";
    private static final String DATE_FORMAT_STRING_3 = "yyyy/MM/dd";
    private static final String DATE_FORMAT_STRING_4 = "MM/dd  HH:mm";
    private static final String DATE_FORMAT_STRING_5 = "yyyy-MM-dd";
    private static final String DATE_FORMAT_STRING_6 = "yyyy/MM";
    private static final String DATE_FORMAT_STRING_7 = "MM/dd";
    private static final String DATE_FORMAT_STRING_8 = "yy.MM.dd";
    private static final String DATE_FORMAT_STRING_9 = "MM月dd日 HH:mm";
    private static final String DATE_FORMAT_STRING_10 = "HH:mm";
    private static final String DATE_FORMAT_STRING_11 = "HH:mm:ss";
    private static final String DATE_FORMAT_STRING_12 = "yyyy/MM/dd  HH:mm";

    // SimpleDateFormat 非线程安全，每个线程各用一个实例
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        // initialValue runs the first time a thread calls get(), so each thread builds its own
        // formatter once, with the default locale and time zone.
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING);
        }
    };
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_1 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_1);
        }
    };
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_2);
        }
    };
    /**
     * Used by isToday for its same-day comparison.
     */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_3 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_3);
        }
    };
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_4 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_4);
        }
    };
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_5 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_5);
        }
    };
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_6 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_6);
        }
    };
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_7 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_7);
        }
    };
    /**
     * Used by getStreamTime for times older than 72 hours.
     */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_8 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_8);
        }
    };
    /**
     * Together with DATE_FORMAT_10, used by getFriendLiveTime for the start and end of the range.
     */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_9 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_9);
        }
    };
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_10 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_10);
        }
    };
    /**
     * Used by convertToHHmmss.
     */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_11 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_11);
        }
    };
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_12 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_12);
        }
    };
}
