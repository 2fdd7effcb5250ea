package com.welretra.payment.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * UTC时间格式化
 */
public class UTCDateUtils {

    /**
     * @return UTC时间, 格式yyyyMMddHHmmss
     */
    public static String getDateyyyyMMddHHmmss(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
