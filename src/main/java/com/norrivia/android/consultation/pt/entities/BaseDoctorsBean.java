/*
 * Plain holder for a doctor ID and a host-doctor flag; both are kept as Strings, and the getters
 * and setters do no validation.
 */
package com.norrivia.android.consultation.pt.entities;

public class BaseDoctorsBean {
    /**
     * @Dec
     * 医生ID
     */
    private String doctorid;
    /**
     * @Dec
     * 是否为主治医生
     */
    private String ishost;

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getIshost() {
        return ishost;
    }

    public void setIshost(String ishost) {
        this.ishost = ishost;
    }
}
