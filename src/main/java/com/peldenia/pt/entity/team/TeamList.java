/*
 * Serializable, read-only description of a team: id, name, photo, department, hospital,
 * description and two counts, all Strings with getters only.
 */
package com.peldenia.pt.entity.team;

import java.io.Serializable;

/**
 * 医生所在的团队
 */
public class TeamList implements Serializable {
    private String rid;
    private String name;
    private String photo;
    private String dept;
    private String hospital;
    private String desc;
    /**
     * Both counts are Strings, so parse them before comparing; as text "10" sorts before "9".
     */
    private String doctornum;
    private String servicenum;

    public String getRid() {
        return rid;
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

    public String getDesc() {
        return desc;
    }

    public String getDoctornum() {
        return doctornum;
    }

    public String getServicenum() {
        return servicenum;
    }
}
