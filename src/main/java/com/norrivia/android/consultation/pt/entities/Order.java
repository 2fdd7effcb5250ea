/*
 * Order data parsed by Gson from keys such as orderno, rid, price and status; PayDao.porder and
 * PayDao.porderconsultationentrust return it.
 */
package com.norrivia.android.consultation.pt.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 订单
 */
public class Order {
    /**
     * 服务者用户ID
     */
    @SerializedName("doctoruserid")
    private Long mDoctoruserid;
    /**
     * 服务者名称
     */
    @SerializedName("ordername")
    private String mOrdername;
    /**
     * 订单号
     */
    @SerializedName("orderno")
    private String mOrderno;
    /**
     * 订单流水号
     */
    @SerializedName("rid")
    private String mRid;
    /**
     * 金额
     */
    @SerializedName("price")
    private String mPrice;
    /**
     * 服务列表
     */
    @SerializedName("servicedetailid")
    private List<Long> mServicedetailid;
    /**
     * 订单状态
     */
    @SerializedName("status")
    private String mStatus;

    /**
     * orderdetailid, like servicedetailid, is a list of Long IDs, so one order can reference
     * several entries; either list is null when its key is absent.
     */
    @SerializedName("orderdetailid")
    private List<Long> orderdetailid;


    public List<Long> getOrderdetailid() {
        return orderdetailid;
    }

    public void setOrderdetailid(List<Long> orderdetailid) {
        this.orderdetailid = orderdetailid;
    }

    /**
     * The doctor user ID is a boxed Long so it can be null when absent; unboxing it to long
     * without a check throws a NullPointerException.
     */
    public Long getDoctoruserid() {
        return mDoctoruserid;
    }

    public void setDoctoruserid(Long doctoruserid) {
        mDoctoruserid = doctoruserid;
    }

    public String getOrdername() {
        return mOrdername;
    }

    public void setOrdername(String ordername) {
        mOrdername = ordername;
    }

    public String getOrderno() {
        return mOrderno;
    }

    public void setOrderno(String orderno) {
        mOrderno = orderno;
    }

    /**
     * Price stays a String exactly as received, so formatting or arithmetic needs parsing first.
     */
    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getRid() {
        return mRid;
    }

    public void setRid(String rid) {
        mRid = rid;
    }

    public List<Long> getServicedetailid() {
        return mServicedetailid;
    }

    public void setServicedetailid(List<Long> servicedetailid) {
        mServicedetailid = servicedetailid;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }
}
