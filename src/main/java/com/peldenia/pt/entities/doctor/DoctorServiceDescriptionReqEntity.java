/*
 * Request carrying one id, set once by the constructor, with no getter.
 */
package com.peldenia.pt.entities.doctor;

/**
 * 查询服务说明请求
 */
public class DoctorServiceDescriptionReqEntity {
    private String rid;

    public DoctorServiceDescriptionReqEntity(String rid) {
        this.rid = rid;
    }
}
