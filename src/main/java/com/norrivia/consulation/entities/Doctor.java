/*
 * Holds one doctor from the "doctorlist" response. Gson @SerializedName maps the server keys (rid,
 * photo, hospital, name, title and others) to differently named fields, so renaming a field is
 * harmless but changing an annotation value stops that key from loading.
 */
package com.norrivia.consulation.entities;

import com.google.gson.annotations.SerializedName;

public class Doctor {

    /**
     * The key matches the field name, yet the annotation keeps the mapping fixed if the field is
     * renamed.
     */
    @SerializedName("goodat")
    private String goodat;
    @SerializedName("deptname")
    private String mDeptname;
    /**
     * The server key "disease" is singular while the field and accessor use the plural.
     */
    @SerializedName("disease")
    private String mDiseases;
    /**
     * The server sends the doctor's id as "rid"; it is kept as a String.
     */
    @SerializedName("rid")
    private String mDoctorid;
    @SerializedName("photo")
    private String mHeadphoto;
    @SerializedName("hospital")
    private String mHospname;
    @SerializedName("name")
    private String mName;
    @SerializedName("title")
    private String mTitle;

    public String getGoodat() {
        return goodat;
    }

    public void setGoodat(String goodat) {
        this.goodat = goodat;
    }

    public String getDeptname() {
        return mDeptname;
    }

    public void setDeptname(String deptname) {
        mDeptname = deptname;
    }

    public String getDiseases() {
        return mDiseases;
    }

    public void setDiseases(String diseases) {
        mDiseases = diseases;
    }

    public String getDoctorid() {
        return mDoctorid;
    }

    public void setDoctorid(String doctorid) {
        mDoctorid = doctorid;
    }

    public String getHeadphoto() {
        return mHeadphoto;
    }

    public void setHeadphoto(String headphoto) {
        mHeadphoto = headphoto;
    }

    public String getHospname() {
        return mHospname;
    }

    public void setHospname(String hospname) {
        mHospname = hospname;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
