/*
 * Holds one scheduling cell for the logged-in doctor: the table row it matches, a weekday and
 * time-interval index, the schedule type and a repeat flag.
 */
package com.peldenia.pt.entities.doctor;

/**
 * 当前登录的医生的排班信息
 */
public class ScheduleEntity {
    /**
     * 匹配table
     */
    private String rowId;
    /**
     * 星期
     */
    private int dayweek;
    /**
     * 时间区间
     */
    private int interval;
    /**
     * 排班类型:图文排班（tu），电话排班(tel)，面对面排班（miam）
     */
    private String scheduletype;
    /**
     * 是否重复排班 0 :不重复排班，1 重复排班
     */
    private String isrepeat;

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    /**
     * dayweek and interval are primitive ints, so an instance that was never set reads 0 and
     * cannot be told apart from an explicit 0.
     */
    public int getDayweek() {
        return dayweek;
    }

    public void setDayweek(int dayweek) {
        this.dayweek = dayweek;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getScheduletype() {
        return scheduletype;
    }

    public void setScheduletype(String scheduletype) {
        this.scheduletype = scheduletype;
    }

    /**
     * isrepeat holds the string "0" or "1", so callers compare it as text, not as a number or
     * boolean.
     */
    public String getIsrepeat() {
        return isrepeat;
    }

    public void setIsrepeat(String isrepeat) {
        this.isrepeat = isrepeat;
    }
}
