/*
 * Holds the values returned for a generated order as plain strings, each with a getter and setter
 * and no other logic. Alongside orderno and orderdetailid it keeps separate existsorderid and
 * existsorderdetailid values, so a caller can read the new order and an existing one side by side.
 * Five of its fields have the same names as the fields of RlphoneCheckEntity. Every value is null
 * until it is set.
 */
package com.peldenia.pt.entities;

/**
 * 生成的订单
 */
public class GeneratedVoiceOrder {

    /**
     * Prices, balances and minute counts are all kept as text. A value such as "12.50" stays
     * exactly as given, and callers must parse it before doing arithmetic.
     */
    private String doctoruserid;
    // 订单号
    private String orderno;
    private String orderdetailid;
    /**
     * Kept apart from orderno and orderdetailid. No accessor falls back from one to the other, so
     * each pair must be set on its own.
     */
    private String existsorderid;
    private String existsorderdetailid;
    // 服务名称
    private String ordername;
    // 服务价格
    private String price;
    // service status
    private String status;

    /**
     * balance, mintime, ordermsg, bussinesscode and minutes share their names with the fields of
     * RlphoneCheckEntity.
     */
    private String balance;
    private String mintime;
    private String ordermsg;

    private String rid;
    private String bussinesscode;
    private String minutes;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getOrderdetailid() {
        return orderdetailid;
    }

    public void setOrderdetailid(String orderdetailid) {
        this.orderdetailid = orderdetailid;
    }

    public String getServicedetailid() {
        return servicedetailid;
    }

    public void setServicedetailid(String servicedetailid) {
        this.servicedetailid = servicedetailid;
    }

    /**
     * Declared after its own accessors. The position of a field in the class does not change how
     * the getter and setter above use it.
     */
    private String servicedetailid;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrdername() {
        return ordername;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public void setDoctoruserid(String doctoruserid) {
        this.doctoruserid = doctoruserid;
    }

    public String getExistsorderid() {
        return existsorderid;
    }

    public void setExistsorderid(String existsorderid) {
        this.existsorderid = existsorderid;
    }

    public String getExistsorderdetailid() {
        return existsorderdetailid;
    }

    public void setExistsorderdetailid(String existsorderdetailid) {
        this.existsorderdetailid = existsorderdetailid;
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

    public String getOrdermsg() {
        return ordermsg;
    }

    public void setOrdermsg(String ordermsg) {
        this.ordermsg = ordermsg;
    }

    public String getBussinesscode() {
        return bussinesscode;
    }

    public void setBussinesscode(String bussinesscode) {
        this.bussinesscode = bussinesscode;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }
}
