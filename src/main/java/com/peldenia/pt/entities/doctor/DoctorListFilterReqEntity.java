/*
 * Write-only filter request. Scalar criteria and paging values are strings, while level and
 * catalogcode are arrays so each can hold several values.
 */
package com.peldenia.pt.entities.doctor;

/**
 * 医生列表筛选请求
 */
public class DoctorListFilterReqEntity {
    private String code;
    private String type;
    private String hospid;
    private String num;
    private String startpageno;
    private String[] level;
    private String[] catalogcode;

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHospid(String hospid) {
        this.hospid = hospid;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setStartpageno(String startpageno) {
        this.startpageno = startpageno;
    }

    /**
     * The setter stores the caller's array reference, so later changes to that array also change
     * this request.
     */
    public void setLevel(String[] level) {
        this.level = level;
    }

    public void setCatalogcode(String[] catalogcode) {
        this.catalogcode = catalogcode;
    }
}
