/*
 * Mutable row object with a getter and setter per field, all strings. It joins the doctor fields
 * of DoctorAttentionEntity, without attentionid and goodat, with the patientid and patientname of
 * AttentionDoctorResponseEntity, so one object carries both a followed doctor and the patient who
 * follows that doctor.
 */
package com.peldenia.pt.entities;

/**
 * 关注医生在本地数据库中的一行（按就诊人分组）
 */
public class AttentionDoctorDaoEntity {
    private String rid;
    private String relaid;
    /**
     * patientid and patientname are repeated on every row for the same patient, since there is no
     * separate patient record here.
     */
    private String patientid;
    private String patientname;
    private String name;
    private String title;
    private String dept;
    private String hospital;
    private String specialty;
    private String photo;
    /**
     * Kept as a string like every other field; any count read from it is parsed by the caller.
     */
    private String patientnum;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRelaid() {
        return relaid;
    }

    public void setRelaid(String relaid) {
        this.relaid = relaid;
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
