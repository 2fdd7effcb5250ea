/*
 * One call record with start time, talk duration and price, all read-only Strings; this class sets
 * no unit for any of them.
 */
package com.peldenia.pt.entity.phone;

/**
 * 通话记录
 */
public class PhonerecordsBean {
    private String starttime;
    private String talktime;
    private String price;

    public String getStarttime() {
        return starttime;
    }

    public String getTalktime() {
        return talktime;
    }

    public String getPrice() {
        return price;
    }
}
