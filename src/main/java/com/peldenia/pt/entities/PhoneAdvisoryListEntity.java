/*
 * Holds one phone consultation list row as six strings with plain getters and setters. toString
 * builds a single-line text of all six values for logging or debugging.
 */
package com.peldenia.pt.entities;

public class PhoneAdvisoryListEntity  {
    private String doctorName;
    private String doctorHeadName;
    private String doctorTitle;
    private String advisoryTime;
    private String orderstatus;
    private String evaluatestatus;

    /**
     * Each value is wrapped in single quotes. String concatenation turns a null field into the
     * text null inside the quotes.
     */
    @Override
    public String toString() {
        // evaluatestatus is printed under the key consultstatus, so log readers should look for
        // that key.
        return "{" +
                "SpecialtyAdvisoryListBean" +
                "doctorName='" + doctorName + '\'' +
                ", doctorHeadName='" + doctorHeadName + '\'' +
                ", doctorTitle='" + doctorTitle + '\'' +
                ", advisoryTime='" + advisoryTime + '\'' +
                ", orderstatus='" + orderstatus + '\'' +
                ", consultstatus='" + evaluatestatus + '\'' +
                '}';
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorHeadName() {
        return doctorHeadName;
    }

    public void setDoctorHeadName(String doctorHeadName) {
        this.doctorHeadName = doctorHeadName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getAdvisoryTime() {
        return advisoryTime;
    }

    public void setAdvisoryTime(String advisoryTime) {
        this.advisoryTime = advisoryTime;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getEvaluatestatus() {
        return evaluatestatus;
    }

    public void setEvaluatestatus(String evaluatestatus) {
        this.evaluatestatus = evaluatestatus;
    }
}
