/*
 * Holds the logged-in user's session token and profile as plain mutable fields, each read and
 * written through its own getter and setter with no validation or conversion, and each null until
 * its setter runs.
 */
package com.peldenia.pt.entity.login;

/**
 * 登录用户信息，UserManager 把各字段存在 SharedPreferences 中
 */
public class User {
    /**
     * Session credential kept alongside the profile; this class does no checks on it, so a null or
     * stale value comes back unchanged.
     */
    private String token;
    /**
     * The login account and userid below are two separate fields; one must not be passed where the
     * other is expected.
     */
    private String uid;    // 手机号（登录账号）
    private String userid;    // 用户id
    private String name;
    private String sex;
    private String birthdate;
    private String place;
    private String idcard;
    /**
     * Login time is a String with no format enforced here.
     */
    private String logintime;
    private String headphoto;
    /**
     * The count is held as a String, not a number, so callers must parse it before any arithmetic;
     * it is null when unset.
     */
    private String doctornum;    // 关注医生数

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getDoctornum() {
        return doctornum;
    }

    public void setDoctornum(String doctornum) {
        this.doctornum = doctornum;
    }
}
