/*
 * Write-only video order request: order-level and patient fields plus a list of slot entries.
 */
package com.peldenia.pt.entities.doctor;

import java.util.List;

/**
 * 视频咨询下单请求
 */
public class DoctorOrderVideoReqEntity {
    private String rid;
    /**
     * Stored apart from each slot's price. Nothing here sums the slots or compares them with this
     * value.
     */
    private String price;
    private String agentid;
    private String patientid;
    private String patientname;
    private String patientsex;
    private String patientage;
    private List<DoctorOrderVideoInfoEntity> orders;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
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

    /**
     * The setter keeps the caller's list reference, so later changes to that list show up in this
     * request.
     */
    public void setOrders(List<DoctorOrderVideoInfoEntity> orders) {
        this.orders = orders;
    }
}
