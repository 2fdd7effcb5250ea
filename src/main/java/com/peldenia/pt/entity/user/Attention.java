/*
 * Read-only view of a doctor the user follows: eight string fields with getters and no setters, so
 * nothing in this class changes them once the object holds its values.
 */
package com.peldenia.pt.entity.user;

/**
 * 我关注的医生
 */
public class Attention {
    private String rid;
    private String teamid;
    private String name;
    private String title;
    private String dept;
    private String hospital;
    private String goodat;
    private String photo;

    public String getRid() {
        return rid;
    }

    public String getTeamid() {
        return teamid;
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
