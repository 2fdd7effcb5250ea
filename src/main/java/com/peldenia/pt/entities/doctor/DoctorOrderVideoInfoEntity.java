/*
 * Same shape as the phone slot entry: tid and price are set only by the constructor and have no
 * getters.
 */
package com.peldenia.pt.entities.doctor;

/**
 * 视频咨询预约的一个时段
 */
public class DoctorOrderVideoInfoEntity {
    private String tid;
    private String price;

    public DoctorOrderVideoInfoEntity(String tid, String price) {
        this.tid = tid;
        this.price = price;
    }
}
