/*
 * Read-only profile of a doctor the patient has reported to: rid, name, title, department,
 * hospital, goodat and photo, all strings with getters only.
 */
package com.peldenia.pt.entity.user;

/**
 * 报到的医生
 */
public class ReportDoctor {
    private String rid;
    private String name;
    private String title;
    private String dept;
    private String hospital;
    private String goodat;
    private String photo;

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDept() {
        return dept;
    }

    public String getHospital() {
        return hospital;
    }

    public String getGoodat() {
        return goodat;
    }

    public String getPhoto() {
        return photo;
    }
}
