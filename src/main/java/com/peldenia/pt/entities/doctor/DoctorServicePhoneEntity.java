/*
 * Getter-only time slot: two ids plus date and time strings, all null unless assigned from outside
 * the class.
 */
package com.peldenia.pt.entities.doctor;

/**
 * 医生的电话咨询时段
 */
public class DoctorServicePhoneEntity {
    private String rid;
    private String tid;
    private String date;
    private String time;

    public String getRid() {
        return rid;
    }

    public String getTid() {
        return tid;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
