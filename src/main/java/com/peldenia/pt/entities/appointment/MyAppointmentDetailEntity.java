/*
 * Mutable Serializable record of one appointment's details, held entirely as display strings. Each
 * field has a plain getter and setter with no validation or conversion, so null, empty or
 * malformed text is stored and returned unchanged. No serialVersionUID is declared, so Java
 * serialization derives one from the class shape, and adding or removing a field changes the
 * serialized form.
 */
package com.peldenia.pt.entities.appointment;

import java.io.Serializable;

/**
 * 预约详情
 */
public class MyAppointmentDetailEntity implements Serializable {
    private String patname;
    /**
     * Card number is text, so leading zeros survive. Do not convert it to a number.
     */
    private String cardno;
    private String hospitalname;
    private String depname;
    private String doctname;
    private String rankname;
    private String typename;
    private String timeregion;
    private String treatlocation;
    /**
     * Queue number is text. Compared as strings, "10" sorts before "9", so parse it before
     * ordering.
     */
    private String queueno;
    /**
     * Fee is text with no format check, so parse it before doing arithmetic.
     */
    private String fee;
    private String statusname;
    /**
     * Remark is null until setRemark runs, so guard it before displaying or measuring it.
     */
    private String remark;

    public String getPatname() {
        return patname;
    }

    public void setPatname(String patname) {
        this.patname = patname;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getDepname() {
        return depname;
    }

    public void setDepname(String depname) {
        this.depname = depname;
    }

    public String getDoctname() {
        return doctname;
    }

    public void setDoctname(String doctname) {
        this.doctname = doctname;
    }

    public String getRankname() {
        return rankname;
    }

    public void setRankname(String rankname) {
        this.rankname = rankname;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getTimeregion() {
        return timeregion;
    }

    public void setTimeregion(String timeregion) {
        this.timeregion = timeregion;
    }

    public String getTreatlocation() {
        return treatlocation;
    }

    public void setTreatlocation(String treatlocation) {
        this.treatlocation = treatlocation;
    }

    public String getQueueno() {
        return queueno;
    }

    public void setQueueno(String queueno) {
        this.queueno = queueno;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
