/*
 * Describes one follow-up record that ties together a user, a doctor and a patient, with a title,
 * status, read flag and display details, all held as strings. Every field has both a getter and a
 * setter. The class implements Serializable, so a whole Followup can pass through Java
 * serialization.
 */
package com.peldenia.pt.entity.user;

import java.io.Serializable;

/**
 * 随访
 */
public class Followup implements Serializable {
    /**
     * With no explicit serialVersionUID, Java derives one from the class shape. Adding, removing
     * or renaming fields therefore changes it, and objects serialized with the old shape then fail
     * to deserialize.
     */
    private String rid;
    private String userid;
    private String followupname;
    private String title;
    /**
     * Status is free text: setStatus accepts any string and enforces no allowed values.
     */
    private String status;
    /**
     * The read flag is a string, and callers decide which values mean read.
     */
    private String isread;
    private String doctorid;
    private String doctoruserid;
    private String doctorname;
    private String headphoto;
    private String hospname;
    private String dept;
    private String patientid;
    private String patientname;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFollowupname() {
        return followupname;
    }

    public void setFollowupname(String followupname) {
        this.followupname = followupname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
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

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getHospname() {
        return hospname;
    }

    public void setHospname(String hospname) {
        this.hospname = hospname;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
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
}
