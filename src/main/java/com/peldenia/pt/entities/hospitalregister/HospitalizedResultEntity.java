/*
 * Extends BaseNetHospitalResult with one string field, blance, which is kept unparsed and starts
 * null.
 */
package com.peldenia.pt.entities.hospitalregister;

public class HospitalizedResultEntity extends BaseNetHospitalResult {
    private String blance;//余额

    public String getBlance() {
        return blance;
    }

    public void setBlance(String blance) {
        this.blance = blance;
    }
}
