/*
 * Getter-only set of six display strings for a doctor header. With no setter or constructor, all
 * stay null unless assigned from outside.
 */
package com.peldenia.pt.entities.doctor;

/**
 * 评价页顶部的医生信息
 */
public class OrderEvaluationHeadEntity {
    private String name;
    private String title;
    private String dept;
    private String hospital;
    private String goodat;
    private String photo;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDept() {
        return dept;
    }

    public String getHospital() {
        return hospital;
    }

    public String getGoodat() {
        return goodat;
    }

    public String getPhoto() {
        return photo;
    }
}
