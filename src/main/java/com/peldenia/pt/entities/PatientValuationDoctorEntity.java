/*
 * Write-only request naming the rated service detail with a score and text; score is a string, so
 * no range is enforced here.
 */
package com.peldenia.pt.entities;

/**
 * 评价医生请求
 */
public class PatientValuationDoctorEntity {
    private String servicedetailid;
    private String score;
    private String content;

    public void setServicedetailid(String servicedetailid) {
        this.servicedetailid = servicedetailid;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
