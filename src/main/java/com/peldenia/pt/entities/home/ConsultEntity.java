/*
 * Mutable record of one consultation session: an int id plus string fields for the user, session,
 * service, doctor, patient and timing, each with a getter and setter except id, which has only a
 * setter.
 */
package com.peldenia.pt.entities.home;

/**
 * 咨询会话（本地数据库 consult 表的一行）
 */
public class ConsultEntity {
    /**
     * A primitive int, so it reads as 0 until setId is called; this class offers no getter for it.
     */
    private int id;
    private String userid;
    private String rid;
    private String sessionid;
    /**
     * servicedetailid, servicestatus and catalogcode are plain strings, so status and catalog
     * checks have to be string comparisons, such as equals on the exact text, rather than numeric
     * tests.
     */
    private String servicedetailid;
    private String servicestatus;
    private String catalogcode;
    private String title;
    /**
     * date, starttime, endtime and timestamp are stored as unparsed text; ordering or arithmetic
     * on them needs the caller to parse them first, since as strings "10:00" sorts before "9:00".
     */
    private String date;
    private String starttime;
    private String endtime;
    private String timestamp;
    /**
     * iscomment and iscreatebydoctor are strings rather than booleans, so null, an empty string
     * and any flag text are distinct states a caller has to handle.
     */
    private String iscomment;
    private String iscreatebydoctor;
    /**
     * The doctor fields and the patient fields are set independently; nothing here keeps doctorid
     * and doctoruserid, or patientid and patientname, consistent with each other.
     */
    private String doctorid;
    private String doctoruserid;
    private String doctorname;
    private String doctorphoto;
    private String patientid;
    private String patientname;

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getServicedetailid() {
        return servicedetailid;
    }

    public void setServicedetailid(String servicedetailid) {
        this.servicedetailid = servicedetailid;
    }

    public String getServicestatus() {
        return servicestatus;
    }

    public void setServicestatus(String servicestatus) {
        this.servicestatus = servicestatus;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

    public void setCatalogcode(String catalogcode) {
        this.catalogcode = catalogcode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getIscomment() {
        return iscomment;
    }

    public void setIscomment(String iscomment) {
        this.iscomment = iscomment;
    }

    public String getIscreatebydoctor() {
        return iscreatebydoctor;
    }

    public void setIscreatebydoctor(String iscreatebydoctor) {
        this.iscreatebydoctor = iscreatebydoctor;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public void setDoctoruserid(String doctoruserid) {
        this.doctoruserid = doctoruserid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getDoctorphoto() {
        return doctorphoto;
    }

    public void setDoctorphoto(String doctorphoto) {
        this.doctorphoto = doctorphoto;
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
}
