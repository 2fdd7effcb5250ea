/*
 * Date helpers for a Chinese-language UI. ThreadLocal SimpleDateFormat holders give each thread
 * its own formatter. Calendar arithmetic derives age in years, months and days from a birthday.
 * Relative-time methods turn millisecond timestamps into labels such as 刚刚 or 3分钟前. The age
 * methods share one pattern: they read year, zero-based month and day from the birthday and from
 * now, then correct for a date not yet reached, and dayFromBirthday builds its count from
 * getDayOfYear and getRemainDayOfYear. The relative-time methods share checktime and
 * getStreamTimeDetailByInterval and fall back to the formatter holders for older timestamps.
 */
package com.peldenia.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Pattern strings for the holders below; the \t escapes put tab characters between the date
     * and time fields.
     */
    private static final String DATE_FORMAT_STRING = "yyyy-MM-dd\tHH:mm:ss";
    private static final String DATE_FORMAT_STRING_1 = "yyyy/MM/dd\tHH:mm:ss";
    private static final String DATE_FORMAT_STRING_2 = "yyyy/MM/dd\t\t\tHH:mm:ss";
    private static final String DATE_FORMAT_STRING_3 = "yyyy/MM/dd";
    private static final String DATE_FORMAT_STRING_4 =  "MM/dd  HH:mm";
    private static final String DATE_FORMAT_STRING_5 =  "yyyy-MM-dd";
    private static final String DATE_FORMAT_STRING_6 =  "yyyy/MM";
    private static final String DATE_FORMAT_STRING_7 =  "MM/dd";
    private static final String DATE_FORMAT_STRING_8 =  "yy.MM.dd";
    private static final String DATE_FORMAT_STRING_9 =  "MM月dd日 HH:mm";
    private static final String DATE_FORMAT_STRING_10 =  "HH:mm";
    private static final String DATE_FORMAT_STRING_11 =  "mm分ss秒";
    private static final String DATE_FORMAT_STRING_12 =  "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT_STRING_13 =  "MM-dd";
    
    /**
     * Each holder builds its SimpleDateFormat lazily on a thread's first get() and reuses it on
     * that thread, because SimpleDateFormat keeps mutable state and cannot be shared across
     * threads; every formatter uses the default locale and time zone.
     */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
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
     * yy.MM.dd is the fallback that getStreamTime and getCommonTime use for timestamps outside
     * their relative-time windows.
     */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_8 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_8);
        }
    };     
    /**
     * DATE_FORMAT_9 renders the start and DATE_FORMAT_10 the end of the range built by
     * getFriendLiveTime.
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
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_11 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_11);
        }
    };
    /**
     * DATE_FORMAT_12 is the input layout formatDateTime parses; DATE_FORMAT_13 below is the
     * fallback formatTime(long) uses once a timestamp is a day old.
     */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_12 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_12);
        }
    };
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_13 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STRING_13);
        }
    };
    
	/**
	 * 检查是否是闰年
	 * 
	 * @param year
	 * @return
	 */
	public static boolean isLeapYear(int year){
		// Negative years are rejected; otherwise the Gregorian rule applies: 1900 divides by 100
		// but not by 400, so it is not leap, while 2000 divides by 400 and is.
		if(year<0)
			throw new IllegalArgumentException("error year");
		return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);

	}
	/**
	 * 根据生日计算年龄
	 * 
	 * @param birthdayCalendar
	 * @return
	 */
	public static int yearFromBirthday(Calendar birthdayCalendar){

		Calendar todayCalendar=Calendar.getInstance();
		// after() compares full instants, so a birthday later today, by clock time, also throws.
		if(birthdayCalendar.after(todayCalendar)){
			throw new IllegalArgumentException("time error,birthday is after now");
		}

		final int birthdayYear = birthdayCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so February is 1, which the February checks below depend
		// on.
		final int birthdayMonth = birthdayCalendar.get(Calendar.MONTH) ;
		final int birthdayDay = birthdayCalendar.get(Calendar.DATE);

		final int todayYear = todayCalendar.get(Calendar.YEAR);
		final int todayMonth = todayCalendar.get(Calendar.MONTH) ;
		final int todayDay = todayCalendar.get(Calendar.DATE);

		// Start from the difference in years and remove one while this year's birthday is still
		// ahead: a birthday in month index 5 checked in month index 3 loses a year.
		int age = todayYear - birthdayYear;

		//月
		if (todayMonth < birthdayMonth) {
			age--;
		}else if(todayMonth <= birthdayMonth){
			//天：本月生日还没到
			if (todayDay < birthdayDay) {
				//闰月
				if(todayMonth == 1 && birthdayDay == 29){
					// For a 29 February birthday checked in February, a non-leap year counts the
					// 28th as the birthday: checked on the 28th, todayDay is not below 28, so no
					// year is removed. In a leap year, any day before the 29th removes one.
					if(isLeapYear(todayYear)){
						age--;
					}else if(todayDay<28){
						age--;
					}
				}else {
					age--;
				}
			}
		}
		return age;
	}


	/**
	 * 根据生日计算从这个时间算起的第几月
	 * 
	 * @param birthdayCalendar
	 * @return
	 */
	public static int monthFromBirthday(Calendar birthdayCalendar){

		Calendar todayCalendar=Calendar.getInstance();
		if(birthdayCalendar.after(todayCalendar)){
			throw new IllegalArgumentException("time error,birthday is after now");
		}

		final int birthdayYear = birthdayCalendar.get(Calendar.YEAR);
		final int birthdayMonth = birthdayCalendar.get(Calendar.MONTH) ;
		final int birthdayDay = birthdayCalendar.get(Calendar.DATE);

		final int todayYear = todayCalendar.get(Calendar.YEAR);
		final int todayMonth = todayCalendar.get(Calendar.MONTH) ;
		final int todayDay = todayCalendar.get(Calendar.DATE);

		// Whole months from the year and month differences, less one if the day of month is not
		// yet reached. Born on the 15th of month index 2 and checked on the 10th of month index 4
		// a year later: 12 + 2 = 14, then 10 < 15 gives 13.
		int month = (todayYear - birthdayYear)*12+todayMonth-birthdayMonth;

		if (todayDay < birthdayDay ) {

			// For a 29 February birthday checked in a non-leap February, the 28th counts as the
			// monthly date, so only days before the 28th remove a month.
			if(birthdayMonth == 1 && birthdayDay == 29 && todayMonth ==1){
				if(!isLeapYear(todayYear)){
					if (todayDay < (birthdayDay-1)) {
						month--;
					}
				}
			}else {
				month--;
			}
			
		}
		return month;



	}


	
	/**
	 * 根据生日计算从这个时间算起的第几天
	 * 
	 * @param birthdayCalendar
	 * @return
	 */
	public static int dayFromBirthday(Calendar birthdayCalendar){

		Calendar todayCalendar=Calendar.getInstance();
		if(birthdayCalendar.after(todayCalendar)){
			throw new IllegalArgumentException("time error,birthday is after now");
		}

		final int birthdayYear = birthdayCalendar.get(Calendar.YEAR);
		final int birthdayMonth = birthdayCalendar.get(Calendar.MONTH) ;
		final int birthdayDay = birthdayCalendar.get(Calendar.DATE);

		final int todayYear = todayCalendar.get(Calendar.YEAR);
		final int todayMonth = todayCalendar.get(Calendar.MONTH) ;
		final int todayDay = todayCalendar.get(Calendar.DATE);

		// Days are summed in parts: every full year strictly between the two years, the rest of
		// the birth year after the birthday, and today's ordinal day in the current year.
		int day=0;
		//算出中间整年的天数
		for (int index = birthdayYear + 1; index < todayYear; index++) {
			day+=getDayOfYear(index);
		}
		// Across years: born on 31 December and checked on 2 January of the next year, the loop
		// adds nothing, the birth year's remainder is 31 - 31 = 0 and today's ordinal is 2, giving
		// 2. Within one year, the result is today's ordinal minus the birthday's ordinal.
		if (birthdayYear < todayYear) {
			//生日那天剩余的天数
			day+=getRemainDayOfYear(birthdayYear,birthdayMonth, birthdayDay);
			//今天已经算出的天数
			day+=getDayOfYear(todayYear,todayMonth, todayDay);
		}else if (birthdayYear == todayYear ) {
			//今天在今年的已经算出的天数
			day+=getDayOfYear(todayYear,todayMonth, todayDay);

			//生日已经过去的天数
			day-=getDayOfYear(todayYear,birthdayMonth, birthdayDay);
		}
		return day;



	}



	/**
	 * 返回某年某月的天数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getDayOfMonth(int year,int month){
		int dayOfMonth ;
		// month is zero-based, so 1 is February, whose length follows isLeapYear; any value
		// outside 0 to 11 throws.
		switch (month) {
		//31天
		case (0):
		case (2):
		case (4):
		case (6):
		case (7):
		case (9):
		case (11):dayOfMonth=31;break;
		//30天
		case (3):
		case (5):
		case (8):
		case (10):dayOfMonth=30;break;
		case (1):if(isLeapYear(year)){
			dayOfMonth=29;
		}else {
			dayOfMonth=28;
		}
		break;
		default:
			throw new IllegalArgumentException("error month");

		}
		return dayOfMonth;
	}
	/**
	 * 返回某年的总天数
	 * 
	 * @param year
	 * @return
	 */
	public static int getDayOfYear(int year){
		if(isLeapYear(year)){
			return 366;
		}else {
			return 365;
		}
	}


	/**
	 * 返回从某年某天开始算起后过去的天数,从1月1号起算
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static int getDayOfYear(int year,int month,int day){
		// Gives the 1-based ordinal of a date with a zero-based month. switch(month - 1) enters at
		// the month before the given one and falls through to January, adding each earlier month's
		// length, then adds day. For March (2), day 1, in a non-leap year: 28 + 31 + 1 = 60.
		// January (0) reaches default, so the result is just day.
		int dayOfYear=0;
		switch (month-1) {
		case 11:dayOfYear+=31;
		//$FALL-THROUGH$
		case 10:dayOfYear+=30;
		//$FALL-THROUGH$
		case 9:dayOfYear+=31;
		//$FALL-THROUGH$
		case 8:dayOfYear+=30;
		//$FALL-THROUGH$
		case 7:dayOfYear+=31;
		//$FALL-THROUGH$
		case 6:dayOfYear+=31;
		//$FALL-THROUGH$
		case 5:dayOfYear+=30;
		//$FALL-THROUGH$
		case 4:dayOfYear+=31;
		//$FALL-THROUGH$
		case 3:dayOfYear+=30;
		//$FALL-THROUGH$
		case 2:dayOfYear+=31;
		//$FALL-THROUGH$
		case 1:
			dayOfYear+=(isLeapYear(year)?29:28);
			//$FALL-THROUGH$
		case 0:
			dayOfYear+=31;break;
		default:
			break;
		}
		return dayOfYear+day;
	}

	/**
	 * 返回从某年某天开始算到年底的天数,从1月1号起算
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static int getRemainDayOfYear(int year,int month,int day){
		// Counts the days after the given date up to year end. Entry at the zero-based month falls
		// through to December, summing that month and every later one, and day is then subtracted.
		// 31 December gives 31 - 31 = 0; 1 January of a non-leap year gives 365 - 1 = 364; a month
		// outside 0 to 11 adds nothing.
		int dayOfYear=0;
		switch (month) {
		case 0:
			dayOfYear+=31;
			//$FALL-THROUGH$
		case 1:
			dayOfYear+=(isLeapYear(year)?29:28);
			//$FALL-THROUGH$
		case 2:dayOfYear+=31;
		//$FALL-THROUGH$
		case 3:dayOfYear+=30;
		//$FALL-THROUGH$
		case 4:dayOfYear+=31;
		//$FALL-THROUGH$
		case 5:dayOfYear+=30;
		//$FALL-THROUGH$
		case 6:dayOfYear+=31;
		//$FALL-THROUGH$
		case 7:dayOfYear+=31;
		//$FALL-THROUGH$
		case 8:dayOfYear+=30;
		//$FALL-THROUGH$
		case 9:dayOfYear+=31;
		//$FALL-THROUGH$
		case 10:dayOfYear+=30;
		//$FALL-THROUGH$
		case 11: dayOfYear+=31;break;
		default:
			break;
		}
		return dayOfYear-day;
	}

    /**
     * 返回 1分钟内 刚刚 ；1小时内 xx分钟前；24小时内 xx小时前；其余显示具体日期。
     * @param createtime
     * @return
     */
    public static String getStreamTime(String createtime) {
        // createtime is a millisecond timestamp as text; null, anything Long.valueOf cannot parse,
        // and the value 0 all give an empty string.
        long currentTime = System.currentTimeMillis();
        long time;
        try {
            time = Long.valueOf(createtime);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (time == 0) {
            return "";
        }

        // The windows are tested from smallest up, each by checktime's strict less-than. A
        // timestamp 150,000 ms old is not under a minute but is under an hour, so it gives 150000
        // / 60000 = 2, shown as 2分钟前. A future timestamp makes the difference negative and so also
        // reads as 刚刚.
        if (checktime(time, currentTime, 1000 * 60L)) { // 一分钟内
            return "刚刚";
        }
        if (checktime(time, currentTime, 1000 * 60 * 60L)) { // 一小时内
            return getStreamTimeDetailByInterval(time, currentTime, 1000 * 60L, "分钟前");
        }
        if (checktime(time, currentTime, 1000 * 60 * 60 * 24L)) {
             return getStreamTimeDetailByInterval(time, currentTime, 1000 * 60 * 60L, "小时前");
        }
        // 其余显示具体日期
        return DATE_FORMAT_8.get().format(time);
    }

    /**
     * 根据时间间隔，得到文本展示。
     * @param time
     * @param currentTime
     * @param timenterval
     * @param tip
     * @return
     */
    private static String getStreamTimeDetailByInterval( long time, long currentTime, long timenterval, String tip) {
        // Integer division floors the elapsed time, so 119 seconds measured in one-minute units
        // reports 1.
        return String.format("%s%s", (currentTime - time) / timenterval, tip);
    }

    /**
     * 只判断时间差，毫秒。
     * @param time
     * @param currentTime
     * @param timenterval
     * @return
     */
    private static boolean checktime(long time, long currentTime, long timenterval) {
        return currentTime - time < timenterval;
    }

    /**
     * 时间展示， 00:00 - 23:59（开始时间-结束时间）+ 明天、星期或距离开课时间。
     * @param startTime
     * @param endTime
     * @return
     */
    public static String getFriendLiveTime(long startTime, long endTime) {
        // 得到开始时间当天0：00点的时间（已加时区偏移）
        long time0 = (startTime + TimeZone.getDefault().getRawOffset()) / (1000L * 3600 * 24) * (1000 * 3600 * 24);
        // now is shifted by the same raw offset as time0, so both are local-clock millis and their
        // difference is how far the start day's midnight lies ahead; getRawOffset leaves out any
        // daylight-saving shift.
        long now = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        String stringTime;
        // If the start day begins more than 24 hours from now, the range gets a weekday label: at
        // 20:00, a start two days later has its midnight 28 hours away.
        if (time0 - now > (1000 * 3600 * 24)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            // The weekday comes from a Calendar in the default time zone, the same zone the
            // formatters use.
            String weekday = getWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
            stringTime = String.format("%s-%s(%s)", DATE_FORMAT_9.get().format(new Date(startTime)),
                    DATE_FORMAT_10.get().format(new Date(endTime)), weekday);
            return stringTime;
        } else if (time0 - now > 0 && (time0 - now) < (1000 * 3600 * 24)) {
            // If the start day's midnight lies within the next 24 hours, the start is tomorrow: at
            // 20:00, a start at 09:00 the next day has its midnight 4 hours away.
            stringTime = String.format("%s-%s(明天)", DATE_FORMAT_9.get().format(new Date(startTime)),
                    DATE_FORMAT_10.get().format(new Date(endTime)));
            return stringTime;
        } else {
            // The start day has already begun, so count down from the real current time, first in
            // whole hours and then in whole minutes. 90 minutes ahead shows 1小时, 45 minutes shows
            // 45分钟, and a start less than a minute away or already past shows the bare range.
            long timeDelta = startTime - Calendar.getInstance().getTimeInMillis();
            int hour = (int) (timeDelta / (1000 * 60 * 60));
            if (hour > 0) {
                stringTime = String.format("%s-%s(距离开课%s小时)", DATE_FORMAT_9.get().format(new Date(startTime)),
                        DATE_FORMAT_10.get().format(new Date(endTime)), hour);
                return stringTime;
            }
            int min = (int) (timeDelta / (1000 * 60));
            if (min > 0) {
                stringTime = String.format("%s-%s(距离开课%s分钟)", DATE_FORMAT_9.get().format(new Date(startTime)),
                        DATE_FORMAT_10.get().format(new Date(endTime)), min);
                return stringTime;
            }
            stringTime = String.format("%s-%s", DATE_FORMAT_9.get().format(new Date(startTime)),
                    DATE_FORMAT_10.get().format(new Date(endTime)));
            return stringTime;
        }

    }

    /**
     * Maps Calendar.DAY_OF_WEEK values, SUNDAY (1) to SATURDAY (7), to Chinese weekday labels; any
     * other value gives an empty string.
     */
    static String getWeekDay(int day) {
        String result = "";

        switch (day) {
            case Calendar.SUNDAY:
                result = "周日";
                break;
            case Calendar.MONDAY:
                result = "周一";
                break;
            case Calendar.TUESDAY:
                result = "周二";
                break;
            case Calendar.WEDNESDAY:
                result = "周三";
                break;
            case Calendar.THURSDAY:
                result = "周四";
                break;
            case Calendar.FRIDAY:
                result = "周五";
                break;
            case Calendar.SATURDAY:
                result = "周六";
                break;
        }

        return result;
    }

    /**
     * 1分钟 刚刚； 1小时内 xx分钟前； 今天内 xx小时前； 昨天； 前天； 其余 年.月.日。
     * 
     * @param createtime
     * @return
     */
    public static String getCommonTime(String createtime) {
        long currentTime = System.currentTimeMillis();
        // "zero" is local midnight today, worked out with the raw offset. The time is shifted into
        // local time, cut to the day, and moved back by the offset.
        long zero = (currentTime + TimeZone.getDefault().getRawOffset()) / (1000L * 3600 * 24) * (1000 * 3600 * 24) - TimeZone.getDefault().getRawOffset();
        // Midnights of yesterday and the day before, each 24 hours before the previous one, which
        // bound the 昨天 and 前天 buckets below.
        long yesterdayZero = zero - 1000L * 3600 * 24;
        long beforeYesZero = yesterdayZero - 1000 * 3600 * 24L;

        long time;
        try {
            time = Long.valueOf(createtime);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (time == 0) {
            return "";
        }
        // Only timestamps from today get minute and hour wording. Earlier ones are bucketed by
        // calendar day rather than by elapsed hours, so 23:50 yesterday checked at 00:10 reads 昨天,
        // not 20分钟前.
        if (time >= zero) { // 今天
            if (checktime(time, currentTime, 1000 * 60L)) { // 一分钟
                return "刚刚";
            }
            if (checktime(time, currentTime, 1000 * 60 * 60L)) { // 一小时
                return getStreamTimeDetailByInterval(time, currentTime, 1000 * 60L, "分钟前");
            }
            if (checktime(time, currentTime, 1000 * 60 * 60 * 24L)) {
                return getStreamTimeDetailByInterval(time, currentTime, 1000 * 60 * 60L, "小时前");
            }
        } else if (time >= yesterdayZero) { // 昨天
            return "昨天";
        } else if (time >= beforeYesZero) { // 前天
            return "前天";
        }

        // 其余显示具体日期
        return DATE_FORMAT_8.get().format(time);
    }

    /**
     * 按照 xx分xx秒 的格式返回时间。
     * 
     * @param totaltime
     *            原始秒数
     * @return
     */
    public static String coverCallTime(long totaltime) {
        String result;
        // totaltime is in seconds. Under 60 gives N秒, under 3600 splits into minutes and remaining
        // seconds (125 gives 2分5秒), and an hour or more gives an empty string.
        if (totaltime < 60) {
            result = String.valueOf(totaltime + "秒");
        } else if (totaltime < 60 * 60) {
            int miniute = (int) (totaltime / 60);
            int m = (int) (totaltime % 60);
            result = String.format("%s分%s秒", miniute, m);
        } else {
            result = "";
        }
        return result;

    }

    public static String formatDateTime(String time){
        String dateTime="";
        if(TextUtils.isEmpty(time)){
            return dateTime;
        }
        Date date;
        try {
            // Parses the yyyy-MM-dd HH:mm:ss text in the default time zone and hands the instant
            // to formatTime(long); a parse failure leaves the empty string.
            date = DATE_FORMAT_12.get().parse(time);
            dateTime=formatTime(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    public static String formatTime(String time){
        String dateTime="";
        if(TextUtils.isEmpty(time)){
            return dateTime;
        }
        try{
            // time must be decimal millisecond text; a NumberFormatException is swallowed and the
            // empty string returned.
            long t = Long.parseLong(time);
            dateTime = formatTime(t);
        }catch (NumberFormatException e){

        }
        return dateTime;
    }

    /**
     * 返回简单日期字符串。
     *
     * @return 小于60秒返回(刚才),60分内返回(10分钟前),24小时内返回(1小时前),其他返回(05-20).
     */
    public static String formatTime(long timestamp) {
        // Works in whole seconds: 7300 s ago gives 7300 / 60 / 60 = 2, shown as 2小时前. A day or
        // more shows MM-dd without the year, and a future timestamp gives a negative count that
        // reads as 刚才.
        long spaces = (System.currentTimeMillis() - timestamp) / 1000;
        if (spaces < 60) {
            return "刚才";
        } else if (spaces < 3600){
            return spaces / 60 + "分钟前";
        } else if (spaces < 86400) {
            return spaces / 60 / 60 + "小时前";
        } else {
            return DATE_FORMAT_13.get().format(new Date(timestamp));
        }
    }
}
