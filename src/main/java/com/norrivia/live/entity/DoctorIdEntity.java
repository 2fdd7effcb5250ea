/*
 * Mutable bean for a doctor's two ids, doctorId and doctorUserId; Delegate.startDoctorActivity
 * accepts it, and toString prints both values quoted.
 */
package com.norrivia.live.entity;

/**
 * 医生的doctorId
 */

public class DoctorIdEntity {
    private String doctorId;
    private String doctorUserId;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    @Override
    public String toString() {
        return "DoctorIdEntity{" +
                "doctorId='" + doctorId + '\'' +
                ", doctorUserId='" + doctorUserId + '\'' +
                '}';
    }
}
