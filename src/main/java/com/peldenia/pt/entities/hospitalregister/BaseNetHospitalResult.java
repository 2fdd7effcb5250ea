/*
 * Four string fields, status, remark, errorinfo and errorremark, exposed through getters; the
 * class is not final, so other results can extend it to inherit them, and nothing here interprets
 * status.
 */
package com.peldenia.pt.entities.hospitalregister;

/**
 * 网络医院接口返回的公共字段
 */
public class BaseNetHospitalResult {
    private String status;
    private String remark;
    private String errorinfo;
    private String errorremark;

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getErrorinfo() {
        return errorinfo;
    }

    public String getErrorremark() {
        return errorremark;
    }
}
