/*
 * Serializable patient record of eight string fields with getters and setters, except idcard,
 * which has a getter only.
 */
package com.peldenia.pt.entities.user;

import java.io.Serializable;

/**
 * 就诊人
 */
public class PatientEntity implements Serializable {
    private String rid;
    private String name;
    private String sex;
    /**
     * age and birthday are stored independently; setting one never updates the other, so they can
     * disagree unless the caller keeps them in step.
     */
    private String age;
    private String birthday;
    private String idcard;
    private String relation;
    /**
     * isself is a string flag, so checks are text comparisons and a null value must be handled.
     */
    private String isself;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getIsself() {
        return isself;
    }

    public void setIsself(String isself) {
        this.isself = isself;
    }
}
