/*
 * Mutable record of one followed doctor, every field a string with a getter and setter. It holds
 * three separate ids, rid, attentionid and relaid, and nothing here links or checks them against
 * each other.
 */
package com.peldenia.pt.entities;

/**
 * 关注的医生
 */
public class DoctorAttentionEntity {
    private String rid;
    private String attentionid;
    private String relaid;    // 关注关系id
    private String name;
    private String title;
    private String dept;
    private String hospital;
    /**
     * goodat and specialty are separate fields; AttentionDoctorDaoEntity keeps only specialty and
     * has no place for goodat.
     */
    private String goodat;
    private String specialty;
    private String photo;
    /**
     * Kept as a string, so any count shown from it is parsed or formatted by the caller.
     */
    private String patientnum;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getAttentionid() {
        return attentionid;
    }

    public void setAttentionid(String attentionid) {
        this.attentionid = attentionid;
    }

    public String getRelaid() {
        return relaid;
    }

    public void setRelaid(String relaid) {
        this.relaid = relaid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getGoodat() {
        return goodat;
    }

    public void setGoodat(String goodat) {
        this.goodat = goodat;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPatientnum() {
        return patientnum;
    }

    public void setPatientnum(String patientnum) {
        this.patientnum = patientnum;
    }
}
