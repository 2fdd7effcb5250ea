/*
 * Read-only detail of a real-time phone order. Its fields match the booked-order detail minus the
 * booking time, description and attachments, and orderstatus alone has a setter.
 */
package com.peldenia.pt.entity.phone;

import java.util.List;

/**
 * 实时电话订单详情
 */
public class RlPhoneOrderDetail {
    private String rid;
    private String servicedetailid;
    private String orderstatus;
    private String doctorid;
    private String doctorname;
    private String title;
    private String dept;
    private String hospital;
    private String photo;
    private String iscomment;
    /**
     * Reuses PhonerecordsBean and may be null when absent.
     */
    private List<PhonerecordsBean> phonerecords;

    public String getRid() {
        return rid;
    }

    public String getServicedetailid() {
        return servicedetailid;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    /**
     * The only setter, so the status can be updated in place without rebuilding the object.
     */
    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getTitle() {
        return title;
    }

    public String getDept() {
        return dept;
    }

    public String getHospital() {
        return hospital;
    }

    public String getPhoto() {
        return photo;
    }

    public String getIscomment() {
        return iscomment;
    }

    public List<PhonerecordsBean> getPhonerecords() {
        return phonerecords;
    }
}
