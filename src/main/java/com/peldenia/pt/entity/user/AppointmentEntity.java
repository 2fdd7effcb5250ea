/*
 * Carries six string fields, rowid, doctorname, reserveinterval, reservedate, reserveaddr and
 * status, with one getter and setter each and no other logic.
 */
package com.peldenia.pt.entity.user;

public class AppointmentEntity {

    private String rowid;
    private String doctorname;
    /**
     * Kept as text like the other fields; no parsing or validation of interval or date happens
     * here, so the format is whatever the setter receives.
     */
    private String reserveinterval;
    private String reservedate;
    private String reserveaddr;
    /**
     * Stored as a raw string; this class defines no allowed values for it.
     */
    private String status;

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getReserveinterval() {
        return reserveinterval;
    }

    public void setReserveinterval(String reserveinterval) {
        this.reserveinterval = reserveinterval;
    }

    public String getReservedate() {
        return reservedate;
    }

    public void setReservedate(String reservedate) {
        this.reservedate = reservedate;
    }

    public String getReserveaddr() {
        return reserveaddr;
    }

    public void setReserveaddr(String reserveaddr) {
        this.reserveaddr = reserveaddr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
