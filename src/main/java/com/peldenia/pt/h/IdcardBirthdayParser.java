/*
 * Parses the birth date out of an ID number: construct it with the number, call parse, then read
 * the three getters, which stay empty strings until parse succeeds.
 */
package com.peldenia.pt.h;

/**
 * 从身份证号取出生年月日(18位取第7-14位，15位取第7-12位并补"19")
 */
public class IdcardBirthdayParser {

    private final String idcard;
    private String year = "";
    private String month = "";
    private String day = "";

    public IdcardBirthdayParser(String idcard) {
        // Null becomes an empty string and surrounding whitespace is trimmed, so parse never sees
        // null.
        this.idcard = idcard == null ? "" : idcard.trim();
    }

    public void parse() {
        // For example, 123456199003071234 gives year 1990, month 03 and day 07, and
        // 123456900307123 gives year 1990. Any other length leaves all three values empty.
        if (idcard.length() == 18) {
            year = idcard.substring(6, 10);
            month = idcard.substring(10, 12);
            day = idcard.substring(12, 14);
        } else if (idcard.length() == 15) {
            year = "19" + idcard.substring(6, 8);
            month = idcard.substring(8, 10);
            day = idcard.substring(10, 12);
        }
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }
}
