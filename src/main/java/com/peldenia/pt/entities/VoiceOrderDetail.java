/*
 * Getter-only order detail plus a nested list of per-call records. Nothing in either class assigns
 * a field, so every non-default value must be written from outside, for example by reflection.
 * Unset strings and the list read as null, and unset numbers read as 0.
 */
package com.peldenia.pt.entities;

import java.util.List;

/**
 * 电话咨询订单详情
 */
public class VoiceOrderDetail {
    private String rid;
    private String orderid;
    private String servicedetailid;
    /**
     * An unassigned status reads as 0, the same as a status that really is 0.
     */
    private int servicestatus;
    private String doctorid;
    private String doctorname;
    private String title;
    private String dept;
    private String hospital;
    private String photo;
    private String iscomment;
    private String ordermsg;
    /**
     * minutes is an int and totaltime is a long. Both are returned as stored, with no unit
     * conversion between them.
     */
    private int minutes;
    private long totaltime;
    private String totalprice;
    /**
     * Null when never assigned, so check it before iterating.
     */
    private List<PhonerecordsEntity> phonerecords;

    public String getRid() {
        return rid;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getServicedetailid() {
        return servicedetailid;
    }

    public int getServicestatus() {
        return servicestatus;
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

    public String getOrdermsg() {
        return ordermsg;
    }

    public int getMinutes() {
        return minutes;
    }

    public long getTotaltime() {
        return totaltime;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public List<PhonerecordsEntity> getPhonerecords() {
        return phonerecords;
    }

    /**
     * 通话记录
     */
    public static class PhonerecordsEntity {
        /**
         * Times are raw longs and price is text. Nothing here converts or validates them.
         */
        private long starttime;
        private long talktime;
        private String price;

        public long getStarttime() {
            return starttime;
        }

        public long getTalktime() {
            return talktime;
        }

        public String getPrice() {
            return price;
        }
    }
}
