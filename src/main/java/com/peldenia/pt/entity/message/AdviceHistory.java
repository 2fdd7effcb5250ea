/*
 * Carries one past consultation record as Serializable fields so it can be passed as one object.
 * Most fields have a getter and a setter, but orderid, sessionid, teamid and doctorid have getters
 * only, so these methods cannot change them.
 */
package com.peldenia.pt.entity.message;

import java.io.Serializable;

/**
 * 咨询历史（本地数据库 finished service 表的一行）
 */
public class AdviceHistory implements Serializable {
    /**
     * Row key of the record; like every id here, it is a String.
     */
    private String rid;
    /**
     * No setter, so this field is read-only through this class.
     */
    private String orderid;
    private String sessionid;
    private String teamid;
    private String servicedetailid;
    /**
     * Status code as a String; this class checks no values.
     */
    private String servicestatus;
    private String catalogcode;
    private String title;
    private String dept;
    /**
     * Date and time are two separate Strings and are never combined or parsed here.
     */
    private String date;
    private String time;
    /**
     * The evaluation state is a String flag, not a boolean.
     */
    private String evaluatestatus;
    /**
     * doctorid and doctoruserid are different ids; only doctoruserid has a setter.
     */
    private String doctorid;
    private String doctoruserid;
    private String doctorname;
    private String doctorphoto;
    private String patientid;
    private String patientname;
    /**
     * Primitive int, so it reads 0, not null, before it is set; the setter accepts any value,
     * including negatives.
     */
    private int unreadcount;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getTeamid() {
        return teamid;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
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

    public String getDoctorid() {
        return doctorid;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public void setDoctoruserid(String doctoruserid) {
        this.doctoruserid = doctoruserid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getDoctorphoto() {
        return doctorphoto;
    }

    public void setDoctorphoto(String doctorphoto) {
        this.doctorphoto = doctorphoto;
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getPatientname() {
        return patientname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public int getUnreadcount() {
        return unreadcount;
    }

    public void setUnreadcount(int unreadcount) {
        this.unreadcount = unreadcount;
    }
}
