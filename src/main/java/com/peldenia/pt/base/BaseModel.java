/*
 * Read-only holder for the common response wrapper; with no setters or constructor arguments, its
 * fields stay null unless filled by reflection.
 */
package com.peldenia.pt.base;

/**
 * 接口返回的公共外层：code为"000"时成功，msg为提示，data为业务数据
 */
public class BaseModel {

    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
