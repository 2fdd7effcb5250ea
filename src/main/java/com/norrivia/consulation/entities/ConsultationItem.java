/*
 * Data object with getters only and no setters or constructor assignments, so anything that fills
 * it must set the fields directly. Ids stay strings while status is an int code.
 */
package com.norrivia.consulation.entities;

/**
 * 消息首页的一条会诊（conclusionall 返回）：服务名、状态、群组和就诊人/团队
 */
public class ConsultationItem {

    private String servicedetailid;
    private String servicename;
    /**
     * status is an int code whose meanings this class does not define.
     */
    private int status;
    private String groupid;
    private String patientname;
    private String teamname;
    private String headphoto;

    public String getServicedetailid() {
        return servicedetailid;
    }

    public String getServicename() {
        return servicename;
    }

    public int getStatus() {
        return status;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getPatientname() {
        return patientname;
    }

    public String getTeamname() {
        return teamname;
    }

    public String getHeadphoto() {
        return headphoto;
    }
}
