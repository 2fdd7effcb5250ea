/*
 * Serializable doctor list entry, mostly getter-only. isattention, patientnum and relaid also have
 * setters, so those three can be changed on an existing item without rebuilding it.
 */
package com.peldenia.pt.entities.doctor;

import java.io.Serializable;
import java.util.List;

/**
 * 医生列表项
 */
public class DoctorListEntity implements Serializable {
    private String rid;
    private String name;
    private String title;
    private String dept;
    private String hospital;
    private String goodat;
    private String photo;
    /**
     * Follow state is a string flag, and the values it takes are not defined in this class.
     */
    private String isattention;
    /**
     * Patient count is text, so parse it before adjusting it and write the result back through the
     * setter.
     */
    private String patientnum;
    private String relaid;
    /**
     * The elements are Serializable too, so the list serializes with its owner. It is null when
     * never assigned.
     */
    private List<DoctorListServicesEntity> services;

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

    public String getIsattention() {
        return isattention;
    }

    public void setIsattention(String isattention) {
        this.isattention = isattention;
    }

    public String getPatientnum() {
        return patientnum;
    }

    public void setPatientnum(String patientnum) {
        this.patientnum = patientnum;
    }

    public String getRelaid() {
        return relaid;
    }

    public void setRelaid(String relaid) {
        this.relaid = relaid;
    }

    public List<DoctorListServicesEntity> getServices() {
        return services;
    }
}
