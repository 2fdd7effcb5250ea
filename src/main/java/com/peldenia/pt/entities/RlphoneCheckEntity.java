/*
 * Holds the result of a check call as five strings: business code, balance, the minimum minutes
 * for the patient, the minutes currently available, and a message. Each has a plain getter and
 * setter. The numeric values stay text, so a caller that compares mintime with minutes must parse
 * both first.
 */
package com.peldenia.pt.entities;

/**
 *  探测接口返回实体
 */
public class RlphoneCheckEntity {
    /**
     * 业务编码
     */
    private String bussinesscode;
    /**
     * 话币余额
     */
    private String balance;
    /**
     * 患者最小分钟数
     */
    private String mintime;
    /**
     * 现有分钟数
     */
    private String minutes;
    /**
     * 探测返回信息
     */
    private String ordermsg;
    /**
     * Returned unchanged, so a null code stays null.
     */
    public String getBussinesscode() {
        return bussinesscode;
    }

    public void setBussinesscode(String bussinesscode) {
        this.bussinesscode = bussinesscode;
    }
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getMintime() {
        return mintime;
    }

    public void setMintime(String mintime) {
        this.mintime = mintime;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getOrdermsg() {
        return ordermsg;
    }

    public void setOrdermsg(String ordermsg) {
        this.ordermsg = ordermsg;
    }
}
