/*
 * Read-only cached user profile: the token and ids from login sit beside profile fields such as
 * name, sex and headphoto. With no setters or constructor, fields are filled only by reflection,
 * so any field absent from the stored data stays null.
 */
package com.peldenia.pt.entities;

/**
 * 缓存在本地的用户信息（UserDataDao 以 JSON 存取）
 */
public class UserEntity {
    private String token;
    private String uid;
    private String userid;
    private String name;
    private String sex;
    private String place;
    private String idcard;
    private String logintime;
    private String headphoto;
    private String doctornum;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPlace() {
        return place;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public String getDoctornum() {
        return doctornum;
    }
}
