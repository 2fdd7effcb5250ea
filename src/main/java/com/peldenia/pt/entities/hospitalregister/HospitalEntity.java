/*
 * Three free-text strings with plain accessors and no checks. Each starts null until its setter
 * runs, so display code must allow for a missing notice.
 */
package com.peldenia.pt.entities.hospitalregister;

/**
 * 文件描述：医院的预约规则
 */

public class HospitalEntity {
    //急诊挂号提示
    private String emergencyRemark;
    //挂号预约警告信息
    private String registeWarn;
    //退号须知
    private String refundInfo;

    public String getEmergencyRemark() {
        return emergencyRemark;
    }

    public void setEmergencyRemark(String emergencyRemark) {
        this.emergencyRemark = emergencyRemark;
    }

    public String getRegisteWarn() {
        return registeWarn;
    }

    public void setRegisteWarn(String registeWarn) {
        this.registeWarn = registeWarn;
    }

    public String getRefundInfo() {
        return refundInfo;
    }

    public void setRefundInfo(String refundInfo) {
        this.refundInfo = refundInfo;
    }
}
