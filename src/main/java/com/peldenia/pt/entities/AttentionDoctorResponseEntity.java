/*
 * Read-only grouping of one patient's id and name with that patient's followed doctors; getDoctors
 * returns the stored list itself, which is null if never filled.
 */
package com.peldenia.pt.entities;

import java.util.List;

/**
 * 某个就诊人关注的医生
 */
public class AttentionDoctorResponseEntity {
    private String patientid;
    private String patientname;
    private List<DoctorAttentionEntity> doctors;

    public String getPatientid() {
        return patientid;
    }

    public String getPatientname() {
        return patientname;
    }

    public List<DoctorAttentionEntity> getDoctors() {
        return doctors;
    }
}
