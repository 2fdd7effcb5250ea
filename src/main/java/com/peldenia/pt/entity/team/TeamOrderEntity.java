/*
 * Team consultation request built with setters only: team record id, patient id, text, photo list
 * and questionnaire answers as TableBean items.
 */
package com.peldenia.pt.entity.team;

import java.util.List;

/**
 * 团队咨询下单请求
 */
public class TeamOrderEntity {
    private String rid;
    private String patientid;
    private String text;
    private List<String> photo;
    private List<TableBean> questionnaire;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    /**
     * Takes TableBean items with String answers, not the Parcelable TableTagBean, and keeps the
     * given list reference.
     */
    public void setQuestionnaire(List<TableBean> questionnaire) {
        this.questionnaire = questionnaire;
    }
}
