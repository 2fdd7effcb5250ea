/*
 * Read-only summary of a team the patient has reported to: name, photo, department, hospital and
 * description, with getters and no setters.
 */
package com.peldenia.pt.entity.user;

/**
 * 报到的团队
 */
public class ReportTeam {
    private String name;
    private String photo;
    private String dept;
    private String hospital;
    private String desc;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDept() {
        return dept;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDesc() {
        return desc;
    }
}
