/*
 * Holds one search result row with the same doctor-related text fields, grade and online state as
 * SearchDoctorEntity, plus an info field, all reached through plain getters and setters. Unlike
 * SearchDoctorEntity it has no list of services and no isOnline or isOffline helpers, so callers
 * compare getOnlineState themselves. Setters store what they are given without checks, and nothing
 * links one field to another.
 */
package com.peldenia.pt.entities.search.categroy;

public class SearchNetHospitalEntity {
    private String averagetag;

    private String disease;

    private String goodat;

    private String gender;

    private String deptId;

    private String freeType;

    private String photo;

    private String dept;

    private String cityId;

    private String title;

    private String userName;

    private String doctortag;

    private String cityName;

    private String averageTime;

    private String doctorId;

    private String doctorUserId;

    private String hospId;

    /**
     * Primitive int that reads 0 until setGrade is called; a missing grade cannot be told apart
     * from a real grade of 0.
     */
    private int grade;

    private String teamid;

    private String hospital;

    /**
     * Kept as one String, not split into codes; any parsing is left to whoever reads it.
     */
    private String servicecodes;

    /**
     * Has no initializer, so it defaults to 0, whereas the matching field in SearchDoctorEntity
     * starts at -1. Code that moves values between the two, or treats 0 as offline as
     * SearchDoctorEntity.isOffline does, will read an unset state here as 0 rather than as
     * unknown.
     */
    private int onlineState;

    public String getAveragetag() {
        return averagetag;
    }

    public void setAveragetag(String averagetag) {
        this.averagetag = averagetag;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getGoodat() {
        return goodat;
    }

    public void setGoodat(String goodat) {
        this.goodat = goodat;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getFreeType() {
        return freeType;
    }

    public void setFreeType(String freeType) {
        this.freeType = freeType;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDoctortag() {
        return doctortag;
    }

    public void setDoctortag(String doctortag) {
        this.doctortag = doctortag;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAverageTime() {
        return averageTime;
    }

    public void setAverageTime(String averageTime) {
        this.averageTime = averageTime;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getHospId() {
        return hospId;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getTeamid() {
        return teamid;
    }

    public void setTeamid(String teamid) {
        this.teamid = teamid;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getServicecodes() {
        return servicecodes;
    }

    public void setServicecodes(String servicecodes) {
        this.servicecodes = servicecodes;
    }

    /**
     * Returns the raw integer with no mapping; in the reading used by SearchDoctorEntity, 1 is
     * online and 0 offline.
     */
    public int getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    /**
     * Declared after the other accessors, yet an ordinary field like the rest; null until setInfo
     * runs.
     */
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
