/*
 * Mutable bundle of session and order details; every field is a string with a setter, and all but
 * time also have getters.
 */
package com.peldenia.pt.entities.home;

/**
 * 咨询历史进入聊天页时的会话信息
 */
public class MessageEntity {
    private String orderid;
    /**
     * sessionid has no counterpart in ConsultHistoryEntity.ConsultHistoryRes, which otherwise
     * shares these field names, so it has to be supplied separately when one of these is built
     * from a history row.
     */
    private String sessionid;
    private String servicedetailid;
    private String servicestatus;
    private String catalogcode;
    private String doctoruserid;
    private String headname;
    private String name;
    private String date;
    /**
     * time can be set but is not readable through this class, unlike date.
     */
    private String time;
    /**
     * evaluatestatus and servicestatus are kept as raw strings; any check against them is a string
     * equality test, and a null field simply fails it.
     */
    private String evaluatestatus;
    private String patientname;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getServicedetailid() {
        return servicedetailid;
    }

    public void setServicedetailid(String servicedetailid) {
        this.servicedetailid = servicedetailid;
    }

    public String getServicestatus() {
        return servicestatus;
    }

    public void setServicestatus(String servicestatus) {
        this.servicestatus = servicestatus;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

    public void setCatalogcode(String catalogcode) {
        this.catalogcode = catalogcode;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public void setDoctoruserid(String doctoruserid) {
        this.doctoruserid = doctoruserid;
    }

    public String getHeadname() {
        return headname;
    }

    public void setHeadname(String headname) {
        this.headname = headname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEvaluatestatus() {
        return evaluatestatus;
    }

    public void setEvaluatestatus(String evaluatestatus) {
        this.evaluatestatus = evaluatestatus;
    }

    public String getPatientname() {
        return patientname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }
}
