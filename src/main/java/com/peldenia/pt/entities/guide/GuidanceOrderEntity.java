/*
 * Order request combining patient details, place, free text, a photo list and a nested voice
 * entry. Most fields are write-only, but agentid, deptid, text, photo and radio also have getters,
 * so those five can be read back from a built request.
 */
package com.peldenia.pt.entities.guide;

import java.util.ArrayList;

/**
 * 导诊/团队咨询下单请求
 */
public class GuidanceOrderEntity {
    private String rid;
    private String price;
    private String agentid;
    private String deptid;
    private String cvorderid;
    private String patientid;
    private String patientname;
    private String patientsex;
    private String patientage;
    private String place;
    private String text;
    /**
     * setPhoto keeps the caller's list reference, so later additions to that list appear in this
     * request.
     */
    private ArrayList<String> photo;
    /**
     * Stays null until setRadio runs. RadioEntity itself has setters only, so its name and length
     * cannot be read back through these classes.
     */
    private RadioEntity radio;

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

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public void setCvorderid(String cvorderid) {
        this.cvorderid = cvorderid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public void setPatientsex(String patientsex) {
        this.patientsex = patientsex;
    }

    public void setPatientage(String patientage) {
        this.patientage = patientage;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<String> getPhoto() {
        return photo;
    }

    public void setPhoto(ArrayList<String> photo) {
        this.photo = photo;
    }

    public RadioEntity getRadio() {
        return radio;
    }

    public void setRadio(RadioEntity radio) {
        this.radio = radio;
    }

    /**
     * 语音：文件名与时长
     */
    public static class RadioEntity {
        /**
         * Both fields are write-only strings with no format check. The length is not derived from
         * or checked against the name.
         */
        private String radioname;
        private String radiolen;

        public void setRadioname(String radioname) {
            this.radioname = radioname;
        }

        public void setRadiolen(String radiolen) {
            this.radiolen = radiolen;
        }
    }
}
