/*
 * Booking request for a phone consultation, built with setters only: service id, patient id,
 * contact phone, description and attachment list. Nothing is validated, so any field left unset
 * stays null.
 */
package com.peldenia.pt.entity.phone;

import java.util.List;

/**
 * 预约电话下单请求
 */
public class OrderReserve {
    private String doctorserviceid;
    private String patientid;
    private String phone;
    private String conditiondesc;
    private List<String> attaches;

    public void setDoctorserviceid(String doctorserviceid) {
        this.doctorserviceid = doctorserviceid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setConditiondesc(String conditiondesc) {
        this.conditiondesc = conditiondesc;
    }

    /**
     * Keeps the given list reference rather than a copy.
     */
    public void setAttaches(List<String> attaches) {
        this.attaches = attaches;
    }
}
