/*
 * Request body for profile details, all strings; name, pname, sex and birthday can be read back
 * through getters, while idcard, place, logintime and ctype can only be set. No value is validated
 * or formatted here, so birthday and sex are sent in whatever form the caller sets.
 */
package com.peldenia.pt.entities;

/**
 * 完善个人信息请求
 */
public class RegisterReqEntity {
    private String name;
    /**
     * pname is a separate field from name; nothing here ties the two together.
     */
    private String pname;
    private String sex;
    private String birthday;
    private String idcard;
    private String place;
    private String logintime;
    private String ctype;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }
}
