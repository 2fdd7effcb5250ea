/*
 * Read-only holder for one doctor in an expert team: id, name, avatar, degree, hospital and
 * department, all Strings with no setters.
 */
package com.norrivia.android.consultation.pt.entities;

/**
 * 专家团队里的一位医生
 */
public class Expert {

    private String id;
    private String name;
    private String avatar;
    private String degree;
    private String hospital;
    private String department;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDegree() {
        return degree;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartment() {
        return department;
    }
}
