/*
 * tid and price are set only by the constructor and have no getters, so instances cannot change
 * after creation.
 */
package com.peldenia.pt.entities.doctor;

/**
 * 电话咨询预约的一个时段
 */
public class DoctorOrderPhoneInfoEntity {
    private String tid;
    private String price;

    public DoctorOrderPhoneInfoEntity(String tid, String price) {
        this.tid = tid;
        this.price = price;
    }
}
