/*
 * Serializable bean of eighteen user profile fields (eleven strings, five ints and two longs),
 * each with a matching getter and setter that do no checks or conversion. Setters may be called in
 * any order, since no field is derived from or checked against another. The toString method
 * renders the whole state in one line.
 */
package com.peldenia.pt.model;

import java.io.Serializable;

public class UserInfoModel implements Serializable{

    private String address;
    /**
     * Primitive, so an unset age reads as 0 rather than null, and nothing here keeps it consistent
     * with birthday.
     */
    private int age;
    private String authpic;
    /**
     * Held as an int here, while FileGetModel keeps a field of the same name as a String.
     */
    private int authstatus;
    private String bankcard;
    /**
     * Kept as a raw string, and this class enforces no date format.
     */
    private String birthday;
    private String certificatetype;
    private String guardianid;
    private String idcard;
    private String integrity;
    /**
     * Primitive int whose default 0 can't be told apart from an explicitly set 0.
     */
    private int isself;
    private String name;
    private int nation;
    private String phone;
    private int relation;
    /**
     * The identifiers rid and userid are longs, so values beyond the int range fit, and both
     * default to 0 when never set.
     */
    private long rid;
    private String sex;
    private long userid;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAuthpic() {
        return authpic;
    }

    public void setAuthpic(String authpic) {
        this.authpic = authpic;
    }

    public int getAuthstatus() {
        return authstatus;
    }

    public void setAuthstatus(int authstatus) {
        this.authstatus = authstatus;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCertificatetype() {
        return certificatetype;
    }

    public void setCertificatetype(String certificatetype) {
        this.certificatetype = certificatetype;
    }

    public String getGuardianid() {
        return guardianid;
    }

    public void setGuardianid(String guardianid) {
        this.guardianid = guardianid;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIntegrity() {
        return integrity;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public int getIsself() {
        return isself;
    }

    public void setIsself(int isself) {
        this.isself = isself;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNation() {
        return nation;
    }

    public void setNation(int nation) {
        this.nation = nation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with string values wrapped in single quotes and
        // numbers printed bare. A null string prints as the text null, so age 30 with no name set
        // gives age=30 and name='null'.
        return "UserInfoModel{" +
                "address='" + address + '\'' +
                ", age=" + age +
                ", authpic='" + authpic + '\'' +
                ", authstatus=" + authstatus +
                ", bankcard='" + bankcard + '\'' +
                ", birthday='" + birthday + '\'' +
                ", certificatetype='" + certificatetype + '\'' +
                ", guardianid='" + guardianid + '\'' +
                ", idcard='" + idcard + '\'' +
                ", integrity='" + integrity + '\'' +
                ", isself=" + isself +
                ", name='" + name + '\'' +
                ", nation=" + nation +
                ", phone='" + phone + '\'' +
                ", relation=" + relation +
                ", rid=" + rid +
                ", sex='" + sex + '\'' +
                ", userid=" + userid +
                '}';
    }
}
