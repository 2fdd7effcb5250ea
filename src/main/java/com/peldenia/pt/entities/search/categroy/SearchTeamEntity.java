/*
 * Read-only team search hit with id, type, name, photo, dept, hospital, info and a service count,
 * all as strings through getters.
 */
package com.peldenia.pt.entities.search.categroy;

/**
 * 搜索结果：团队
 */
public class SearchTeamEntity {
    private String teamId;
    private String type;
    private String name;
    private String photo;
    private String dept;
    private String hospital;
    private String info;
    /**
     * serviceCount is text, so displaying it needs no conversion, but summing or sorting by it
     * needs parsing first, since as strings "9" sorts after "10".
     */
    private String serviceCount;

    public String getTeamId() {
        return teamId;
    }

    public String getType() {
        return type;
    }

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

    public String getInfo() {
        return info;
    }

    public String getServiceCount() {
        return serviceCount;
    }
}
