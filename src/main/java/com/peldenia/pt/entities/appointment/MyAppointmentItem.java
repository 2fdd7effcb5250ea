/*
 * Mutable Serializable list row for one appointment. Apart from its id, its five strings are the
 * same display values the detail record holds, each behind an unchecked getter and setter.
 */
package com.peldenia.pt.entities.appointment;

import java.io.Serializable;

/**
 * 我的预约列表的一项
 */
public class MyAppointmentItem implements Serializable {
    /**
     * The detail record has no id field, so of the two types only this row carries an appointment
     * id.
     */
    private String appointid;
    private String doctname;
    private String depname;
    private String hospitalname;
    private String timeregion;
    private String statusname;

    public String getAppointid() {
        return appointid;
    }

    public void setAppointid(String appointid) {
        this.appointid = appointid;
    }

    public String getDoctname() {
        return doctname;
    }

    public void setDoctname(String doctname) {
        this.doctname = doctname;
    }

    public String getDepname() {
        return depname;
    }

    public void setDepname(String depname) {
        this.depname = depname;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getTimeregion() {
        return timeregion;
    }

    public void setTimeregion(String timeregion) {
        this.timeregion = timeregion;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }
}
