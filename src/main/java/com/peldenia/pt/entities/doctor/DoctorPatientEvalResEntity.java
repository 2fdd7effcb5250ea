/*
 * One review. Only content has a setter, so it alone can be replaced after creation, while
 * patient, score and date keep whatever was assigned from outside. Score is text.
 */
package com.peldenia.pt.entities.doctor;

/**
 * 患者评价
 */
public class DoctorPatientEvalResEntity {
    private String patient;
    private String score;
    private String date;
    private String content;

    public String getPatient() {
        return patient;
    }

    public String getScore() {
        return score;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
