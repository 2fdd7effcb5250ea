/*
 * Pins down the rules of small helpers: the five-minute gap before a chat time is shown, friendly
 * date texts, phone and ID card checks, and reading the birthday from 18- and 15-digit ID numbers.
 * It also covers pinyin for city names, the MD5 digest, price formatting and the character input
 * filters. Each test calls static helpers or fresh instances directly and shares no state with the
 * others.
 */
package com.peldenia.pt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import com.peldenia.pt.h.IdcardBirthdayParser;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void chatAndNoticeTimesShowOnlyAfterFiveMinutesAndReadFriendly() {
        Date base = new Date();
        // A gap of four minutes hides the time and six minutes shows it; a null previous time also
        // shows it.
        assertFalse(DateUtil.needDisplayTime(base, new Date(base.getTime() + 4 * 60 * 1000)));
        assertTrue(DateUtil.needDisplayTime(base, new Date(base.getTime() + 6 * 60 * 1000)));
        assertTrue(DateUtil.needDisplayTime(null, base));

        // A time yesterday at 9:05 is described with the word for yesterday and a zero-padded
        // time.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 9);
        yesterday.set(Calendar.MINUTE, 5);
        assertEquals("昨天 09:05", DateUtil.getTimeDiffDesc(yesterday.getTime()));
        assertFalse(DateUtil.isToday(yesterday.getTime()));

        // coverFullTime drops the seconds; coverFullTimeCN writes month, day and weekday in
        // Chinese and keeps the time range.
        assertEquals("2017-05-06 14:30", DateUtil.coverFullTime("2017-05-06 14:30:59"));
        assertEquals("5月6日 周六 14:00-14:30", DateUtil.coverFullTimeCN("2017-05-06 14:00-14:30"));
    }

    @Test
    public void phoneAndIdCardChecksAcceptOnlyValidNumbers() throws Exception {
        assertTrue(StringUtil.isPhone("13800138000"));
        // A number starting with 12 is refused, and isPhoneRegular refuses a ten-digit number.
        assertFalse(StringUtil.isPhone("12800138000"));
        assertFalse(StringUtil.isPhoneRegular("1380013800"));

        // callers compare the result with != "", so a valid number must give the literal ""
        assertSame("", StringUtil.IDCardValidate("11010519491231002X"));
        // A lowercase x check digit is accepted, while changing the last digit to 1 makes the
        // check fail.
        assertTrue(StringUtil.isIDCard("11010519491231002x"));
        assertFalse(StringUtil.isIDCard("110105194912310021"));
        // Month 13 in the birth part gives a non-empty error message.
        assertNotEquals("", StringUtil.IDCardValidate("110105194913310028"));

        IdcardBirthdayParser parser = new IdcardBirthdayParser("11010519491231002X");
        parser.parse();
        assertEquals("1949-12-31", parser.getYear() + "-" + parser.getMonth() + "-" + parser.getDay());
        // A 15-digit number has a two-digit year, which the parser reads as 1949.
        parser = new IdcardBirthdayParser("110105491231002");
        parser.parse();
        assertEquals("1949", parser.getYear());
    }

    @Test
    public void citiesAreIndexedByTheirPinyin() {
        assertEquals("beijing", PinyinUtil.getInstance().getPingYin("北京"));
        // Head chars are the uppercase initials of each character, with 重 read as chong.
        assertEquals("CQ", PinyinUtil.getInstance().getPinYinHeadChar("重庆"));
    }

    @Test
    public void passwordDigestPriceAndInputFilters() {
        // The lowercase MD5 hex digest of "123456".
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.MD5("123456"));

        // A whole value prints with no decimals, while 0.5 keeps one decimal.
        assertEquals("25", StringUtils.formatPrice(2.5 * 10));
        assertEquals("0.5", StringUtils.formatPrice(0.5));
        assertTrue(StringUtils.isPriceFree("0.00"));
        assertFalse(StringUtils.isPriceFree("12"));

        SpannableStringBuilder dest = new SpannableStringBuilder();
        // With 4, only digits are kept, so "1a3-8" becomes "138". With 2, the result is null,
        // which under the InputFilter contract keeps the input as typed. With 1, "张三1" becomes
        // "张三".
        assertEquals("138", new CommonInputFilter(4).filter("1a3-8", 0, 5, dest, 0, 0).toString());
        assertNull(new CommonInputFilter(2).filter("12X", 0, 3, dest, 0, 0));
        assertEquals("张三", new CommonInputFilter(1).filter("张三1", 0, 3, dest, 0, 0).toString());
    }
}
