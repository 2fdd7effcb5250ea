/*
 * Read-only holder for a doctor's entrusted-consultation service detail. It has ten string fields
 * and exposes each through a getter, with no setters or constructor arguments.
 */
package com.norrivia.android.consultation.pt.ui.doctor;

/**
 * 医生的委托会诊服务详情（dservicedetail）
 */
public class ServiceDetail {

    private String doctorname;
    private String headphoto;
    private String titlename;
    private String hospname;
    private String deptname;
    /**
     * Usage count, score and price are kept as strings and returned unparsed, so callers format or
     * convert them themselves.
     */
    private String usagecount;
    private String score;
    private String price;
    private String desc;
    private String diseases;

    public String getDoctorname() {
        return doctorname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public String getTitlename() {
        return titlename;
    }

    public String getHospname() {
        return hospname;
    }

    public String getDeptname() {
        return deptname;
    }

    public String getUsagecount() {
        return usagecount;
    }

    public String getScore() {
        return score;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public String getDiseases() {
        return diseases;
    }
}
