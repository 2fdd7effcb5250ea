/*
 * Read-only result carrying a single rid string.
 */
package com.peldenia.pt.entities.user;

/**
 * 新增就诊人返回
 */
public class PatientAddEntity {
    private String rid;

    public String getRid() {
        return rid;
    }
}
