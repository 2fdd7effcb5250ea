/*
 * Read-only detail of a booked phone order: doctor and order fields as Strings, the booked time
 * and condition text, and two nested lists. One list holds attachments by name, the other reuses
 * PhonerecordsBean for call records. It has no setters.
 */
package com.peldenia.pt.entity.phone;

import java.util.List;

/**
 * 预约电话订单详情
 */
public class ReservePhoneOrderDetail {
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
     * The booked time is a String and is not parsed here.
     */
    private String reservationtime;
    private String conditiondesc;
    /**
     * Either list may be null when absent, so check before iterating.
     */
    private List<AttachesBean> attaches;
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

    public String getReservationtime() {
        return reservationtime;
    }

    public String getConditiondesc() {
        return conditiondesc;
    }

    public List<AttachesBean> getAttaches() {
        return attaches;
    }

    public List<PhonerecordsBean> getPhonerecords() {
        return phonerecords;
    }

    /**
     * Holds only an attachment name, so an attachment is referred to by name, not by its content.
     */
    public static class AttachesBean {
        private String attachname;

        public String getAttachname() {
            return attachname;
        }
    }
}
