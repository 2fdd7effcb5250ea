/*
 * Getter-only response. num is kept as text, so parse it before counting.
 */
package com.peldenia.pt.entities.doctor;

/**
 * 关注医生的返回
 */
public class AttentionDoctorEntity {
    private String relaid;
    private String num;    // 关注人数

    public String getRelaid() {
        return relaid;
    }

    public String getNum() {
        return num;
    }
}
