/*
 * Video counterpart of the phone selection slot, with the same fields and constructor. It does not
 * implement Serializable, so Java object serialization of it fails.
 */
package com.peldenia.pt.entities.doctor;

/**
 * 视频咨询时段（select 为 "1" 表示已选）
 */
public class DoctorServiceVideoSelectEntity {
    /**
     * rid is set by the constructor but has no getter, so it cannot be read back here.
     */
    private String rid;
    private String date;
    private String tid;
    private String time;
    private String select;

    public DoctorServiceVideoSelectEntity(String rid, String date, String tid, String time, String select) {
        this.rid = rid;
        this.date = date;
        this.tid = tid;
        this.time = time;
        this.select = select;
    }

    public String getDate() {
        return date;
    }

    public String getTid() {
        return tid;
    }

    public String getTime() {
        return time;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }
}
