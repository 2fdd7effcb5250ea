/*
 * Mutable card record of rowid, cardno and patientname; rowid can be set but has no getter here,
 * while cardno and patientname have both.
 */
package com.peldenia.pt.entities.hospitalregister;

/**
 * 就诊卡
 */
public class MedicalCardInfo {
    private String rowid;
    private String cardno;
    private String patientname;

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getPatientname() {
        return patientname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }
}
