/*
 * Request holder for the video service, carrying rid and doctorid; both are set in the only
 * constructor and can be replaced through the setters.
 */
package com.peldenia.pt.entities.doctor;

public class DoctorServiceVideoReqEntity {
    private String rid;
    private String doctorid;

    public DoctorServiceVideoReqEntity(String rid, String doctorid) {
        super();
        this.rid = rid;
        this.doctorid = doctorid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }


}
