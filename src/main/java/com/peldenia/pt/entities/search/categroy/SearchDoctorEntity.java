/*
 * Holds one doctor's data as a search result: mostly text fields with getters and setters, an
 * integer grade, an integer online state and a list of service items typed by a nested class of
 * DoctorListBaseEntity. The only logic is in isOnline and isOffline, which read the state through
 * getOnlineState so both agree with whatever setOnlineState last stored. No method checks or
 * converts values; every setter stores its argument as given, null included.
 */
package com.peldenia.pt.entities.search.categroy;

import com.peldenia.pt.entity.DoctorListBaseEntity;

import java.util.List;

public class SearchDoctorEntity {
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
     * Primitive int, so it reads 0 when never set, unlike the String fields, which read null.
     */
    private int grade;

    private String teamid;

    private String hospital;

    private String servicecodes;

    /**
     * Starts at -1 so that an object whose state was never set is neither online nor offline:
     * isOnline needs 1 and isOffline needs 0. Any value other than 0 or 1, such as 2, also leaves
     * both checks false.
     */
    private int onlineState = -1;

    /**
     * Null until setService is called; the getter hands back the same list object the setter
     * received, so callers that change it change this entity's list.
     */
    private List<DoctorListBaseEntity.ServiceBean> service;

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

    public int getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    /**
     * Declared after the accessor block but an ordinary field like the others, null until setInfo
     * runs.
     */
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<DoctorListBaseEntity.ServiceBean> getService() {
        return service;
    }

    public void setService(List<DoctorListBaseEntity.ServiceBean> service) {
        this.service = service;
    }
    /**
     * True only for the exact value 1; the default -1 gives false.
     */
    public boolean isOnline(){
        return getOnlineState() == 1;
    }

    /**
     * True only for 0; with the default -1 both this and isOnline are false, so callers get three
     * cases: online, offline, or unknown or other.
     */
    public boolean isOffline(){
        return getOnlineState() == 0;
    }
}
