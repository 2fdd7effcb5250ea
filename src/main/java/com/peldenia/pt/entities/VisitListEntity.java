/*
 * Holds one row of visit-list data as twelve string fields, each with a getter and setter and no
 * checks. Values therefore pass through exactly as they were set, including null.
 */
package com.peldenia.pt.entities;

public class VisitListEntity {
    /**
     * A flag kept as a string, not a boolean; any text is accepted.
     */
    private String hasservice;
    /**
     * Several field names here also appear in VisitEntity.DoneEntity, but the two types are
     * unrelated, so moving data between them means copying each field.
     */
    private String rid;
    private String patientid;
    private String patientname;
    /**
     * Age is kept as a string, so callers must parse it before comparing numbers, and non-numeric
     * text is not rejected.
     */
    private String patientage;
    private String patientsex;
    private String agentid;
    private String headphoto;
    private String followupname;
    private String currentstep;
    private String currentstepdate;
    private String enddate;

    public String getHasservice() {
        return hasservice;
    }

    public void setHasservice(String hasservice) {
        this.hasservice = hasservice;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getPatientname() {
        return patientname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public String getPatientage() {
        return patientage;
    }

    public void setPatientage(String patientage) {
        this.patientage = patientage;
    }

    public String getPatientsex() {
        return patientsex;
    }

    public void setPatientsex(String patientsex) {
        this.patientsex = patientsex;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getFollowupname() {
        return followupname;
    }

    public void setFollowupname(String followupname) {
        this.followupname = followupname;
    }

    public String getCurrentstep() {
        return currentstep;
    }

    public void setCurrentstep(String currentstep) {
        this.currentstep = currentstep;
    }

    public String getCurrentstepdate() {
        return currentstepdate;
    }

    public void setCurrentstepdate(String currentstepdate) {
        this.currentstepdate = currentstepdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }
}
