/*
 * Holds one service record as strings. It links a service detail id, an order id and order number,
 * patient and doctor identity, a team id and a catalog code. Apart from teamid, which has only a
 * getter, every field has a plain getter and setter. Every value is null until set.
 */
package com.peldenia.pt.entities;

public class ServiceDetail {

    private String doctoruserid;
    /**
     * orderid, orderno and servicedetailid are three separate values. Nothing here derives one
     * from another, so each must be filled on its own.
     */
    private String orderid;
    private String servicedetailid; // 服务记录id
    private String orderno; // 订单号
    private String servicestatus;
    private String patientid;
    private String patientname;
    /**
     * doctorid and doctoruserid are also separate. No accessor falls back from one to the other.
     */
    private String doctorid;
    private String doctorname;
    private String doctorphoto;
    private String title; // 医生的职称头衔

    private String teamid;
    private String catalogcode;

    /**
     * Returns null unless the field was filled some other way than a setter.
     */
    public String getTeamid() {
        return teamid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDoctorphoto(String doctorphoto) {
        this.doctorphoto = doctorphoto;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public void setServicestatus(String servicestatus) {
        this.servicestatus = servicestatus;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setServicedetailid(String servicedetailid) {
        this.servicedetailid = servicedetailid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setDoctoruserid(String doctoruserid) {
        this.doctoruserid = doctoruserid;
    }

    public void setCatalogcode(String catalogcode) {
        this.catalogcode = catalogcode;
    }

    public String getTitle() {
        return title;
    }

    public String getDoctorphoto() {
        return doctorphoto;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public String getPatientname() {
        return patientname;
    }

    public String getPatientid() {
        return patientid;
    }

    public String getServicestatus() {
        return servicestatus;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getServicedetailid() {
        return servicedetailid;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

}
