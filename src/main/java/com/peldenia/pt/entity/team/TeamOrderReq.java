/*
 * Holds a team consultation order request as plain strings. Callers write rid, price and patientid
 * through setters, read photo and radio through getters, and can both read and write agentid and
 * text.
 */
package com.peldenia.pt.entity.team;

/**
 * 团队咨询下单请求（旧版）
 */
public class TeamOrderReq {
    private String rid;
    /**
     * Price is kept as a string, so no numeric check or rounding happens in this class.
     */
    private String price;
    private String agentid;
    private String patientid;
    private String text;
    private String photo;
    private String radio;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRadio() {
        return radio;
    }
}
