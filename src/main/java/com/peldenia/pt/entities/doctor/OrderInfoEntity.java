/*
 * Holds the details of one order: identifiers, amounts, patient and doctor fields, the list of
 * payment types and an optional activity, held as a CouponEntity. It is Serializable, so it can be
 * written with Java object serialization together with the objects it references. Amounts, times
 * and flags are strings, so no arithmetic or formatting happens here.
 */
package com.peldenia.pt.entities.doctor;

import com.peldenia.pt.entity.order.CouponEntity;
import com.peldenia.pt.entity.order.PayTypeEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes activities and every element of paytype, so CouponEntity and
 * PayTypeEntity must be Serializable whenever those fields are non-null, or writing fails with
 * NotSerializableException.
 */
public class OrderInfoEntity implements Serializable{


    /**
     * rid : dg77f5177ddb4cfe2e554a8a836buq
     * orderno : VT2016031717300712598
     * ordername : 电话咨询
     * actualamout : 1.00
     * totalamount : 100.58
     * ordertime : 3月17日 17:30:07
     * payamount : ￥100.58
     * patientsex : true
     * patientage :
     * doctoruserid : cfhqp4tz9hh1ctwhp
     * isfree : 1
     * paytype : [{"paytype":"01","payname":"支付宝","pricedesc":"实际付款：10.00 (立减10.00元)"},{"paytype":"02","payname":"微信","pricedesc":"实际付款：9.00 (立减11.00元)"}]
     * ishideactivities : 1
     * servicedetailid : ["df003e3af36140188c89d1d36ac1dab1"]
     * activities : {"id":0,"description":"两数相加减10","name":"两数相加","price":"10","type":"1","url":""}
     */

    private CouponEntity activities;
    /**
     * The field keeps the activities name used in the sample above, while its accessors are named
     * getCouponEntity and setCouponEntity.
     */
    private List<PayTypeEntity> paytype;
    private String rid;
    private String orderno;
    private String ordername;
    /**
     * actualamout, totalamount and payamount are separate strings; the sample shows payamount
     * carrying a currency sign, so these values are not kept consistent with each other here.
     */
    private String actualamout;
    private String totalamount;
    private String ordertime;
    private String payamount;
    /**
     * patientname has no entry in the sample above; it stays null unless it is set.
     */
    private String patientname;
    private String patientage;
    private String doctoruserid;
    private String isfree;
    private String ishideactivities;
    /**
     * The getter returns the stored array itself, so a caller that edits an element changes this
     * object's data.
     */
    private String[] servicedetailid;
    /**
     * patientsex is a String even though the sample shows true, so a check has to compare text
     * rather than test a boolean.
     */
    private String patientsex;

    public CouponEntity getCouponEntity() {
        return activities;
    }

    /**
     * Replaces the activities field; passing null clears it.
     */
    public void setCouponEntity(CouponEntity couponEntity) {
        this.activities = couponEntity;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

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

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getPayamount() {
        return payamount;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public String[] getServicedetailid() {
        return servicedetailid;
    }

    public void setServicedetailid(String[] servicedetailid) {
        this.servicedetailid = servicedetailid;
    }

    public String getPatientname() {
        return patientname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public String getPatientage() {
        return patientage;
    }

    public void setPatientage(String patientage) {
        this.patientage = patientage;
    }

    public String getPatientsex() {
        return patientsex;
    }

    public void setPatientsex(String patientsex) {
        this.patientsex = patientsex;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public void setDoctoruserid(String doctoruserid) {
        this.doctoruserid = doctoruserid;
    }

    public String getActualamout() {
        return actualamout;
    }

    public void setActualamout(String actualamout) {
        this.actualamout = actualamout;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getIsfree() {
        return isfree;
    }

    public void setIsfree(String isfree) {
        this.isfree = isfree;
    }

    public List<PayTypeEntity> getPaytype() {
        return paytype;
    }

    public void setPaytype(List<PayTypeEntity> paytype) {
        this.paytype = paytype;
    }

    public String getIshideactivities() {
        return ishideactivities;
    }

    public void setIshideactivities(String ishideactivities) {
        this.ishideactivities = ishideactivities;
    }

}
