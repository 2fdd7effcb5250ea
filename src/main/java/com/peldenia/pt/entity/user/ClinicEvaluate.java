/*
 * Read-only record of one patient review: reviewer, score, text and date, plus a follow-up
 * review's content, description and score, all kept as strings without setters.
 */
package com.peldenia.pt.entity.user;

/**
 * 患者评价
 */
public class ClinicEvaluate {
    private String patient;
    private String score;
    private String content;
    private String date;
    /**
     * The flag is stored as a string, and this class does not interpret its value.
     */
    private String iscontent;
    private String addcontent;
    private String adddesc;
    private String addscore;

    public String getPatient() {
        return patient;
    }

    public String getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getIscontent() {
        return iscontent;
    }

    public String getAddcontent() {
        return addcontent;
    }

    public String getAdddesc() {
        return adddesc;
    }

    public String getAddscore() {
        return addscore;
    }
}
