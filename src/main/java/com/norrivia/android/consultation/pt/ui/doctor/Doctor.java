/*
 * Gson data holder for a doctor record. Each private field is bound to a JSON key by
 * @SerializedName, so the keys, not the Java names, decide what gets filled. The getters and
 * setters only read and write those fields.
 */
package com.norrivia.android.consultation.pt.ui.doctor;

import com.google.gson.annotations.SerializedName;

public class Doctor {

    /**
     * Renaming a field leaves parsing unchanged, because the annotation fixes the key; changing
     * the annotation value changes which JSON key is read.
     */
    @SerializedName("deptname")
    private String mDeptname;


    @SerializedName("goodat")
    private String goodat;

    public String getGoodat() {
        return goodat;
    }

    public void setGoodat(String goodat) {
        this.goodat = goodat;
    }




    public String getDeptname() {
        return mDeptname;
    }

    public void setDeptname(String mDeptname) {
        this.mDeptname = mDeptname;
    }

    @SerializedName("disease")
    private String mDiseases;

    public String getDiseases() {
        return mDiseases;
    }

    public void setDiseases(String mDiseases) {
        this.mDiseases = mDiseases;
    }

    @SerializedName("rid")
    private String mDoctorid;

    public String getDoctorid() {
        return mDoctorid;
    }

    public void setDoctorid(String mDoctorid) {
        this.mDoctorid = mDoctorid;
    }

    @SerializedName("photo")
    private String mHeadphoto;

    public String getHeadphoto() {
        return mHeadphoto;
    }

    public void setHeadphoto(String mHeadphoto) {
        this.mHeadphoto = mHeadphoto;
    }

    @SerializedName("hospital")
    private String mHospname;

    public String getHospname() {
        return mHospname;
    }

    public void setHospname(String mHospname) {
        this.mHospname = mHospname;
    }

    @SerializedName("name")
    private String mName;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    @SerializedName("title")
    private String mTitle;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

}
