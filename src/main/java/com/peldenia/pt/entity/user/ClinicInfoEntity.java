/*
 * Describes a doctor's clinic page: profile strings, several status and yes/no flags, a list of
 * Service offerings and a Comment summary of reviews. Most fields are read-only. Only relaid,
 * isattention and patientnum have setters, so those three are the only values a caller can change
 * on an existing instance.
 */
package com.peldenia.pt.entity.user;

import java.util.List;

/**
 * 医生门诊信息
 */
public class ClinicInfoEntity {
    private String relaid;
    private String name;
    private String title;
    private String dept;
    private String hospital;
    private String hospitalid;
    private String photo;
    private String goodat;
    private String info;
    private String doctortag;
    private String drespond;
    /**
     * Status and yes/no flags are plain strings, so callers compare text values; nothing here
     * parses or limits them.
     */
    private String clinicstatus;
    private String isattention;
    private String isvip;
    private String vipurl;
    /**
     * The patient count is text with a setter, so a caller can overwrite the shown count without
     * touching any other field.
     */
    private String patientnum;
    private String servicecount;
    private String servicedesc;
    /**
     * getServices returns this stored list itself, so any change a caller makes to the list is
     * seen by every later reader of this object.
     */
    private List<Service> services;
    /**
     * No default is assigned, so this is null until a value is set, and callers must check before
     * reading its review list.
     */
    private Comment comment;

    public String getRelaid() {
        return relaid;
    }

    public void setRelaid(String relaid) {
        this.relaid = relaid;
    }

    public String getName() {
        return name;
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

    public String getHospitalid() {
        return hospitalid;
    }

    public String getPhoto() {
        return photo;
    }

    public String getGoodat() {
        return goodat;
    }

    public String getInfo() {
        return info;
    }

    public String getDoctortag() {
        return doctortag;
    }

    public String getDrespond() {
        return drespond;
    }

    public String getClinicstatus() {
        return clinicstatus;
    }

    public String getIsattention() {
        return isattention;
    }

    public void setIsattention(String isattention) {
        this.isattention = isattention;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getVipurl() {
        return vipurl;
    }

    public String getPatientnum() {
        return patientnum;
    }

    public void setPatientnum(String patientnum) {
        this.patientnum = patientnum;
    }

    public String getServicecount() {
        return servicecount;
    }

    public String getServicedesc() {
        return servicedesc;
    }

    public List<Service> getServices() {
        return services;
    }

    public Comment getComment() {
        return comment;
    }
}
