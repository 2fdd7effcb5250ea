/*
 * Serializable holder for one array of id strings; the setter keeps the caller's array itself, and
 * the field is null until set.
 */
package com.peldenia.pt.entities.home;

import java.io.Serializable;

public class ServiceStatusReqEntity implements Serializable {
    private String []servicedetailids;

    public String[] getServicedetailids() {
        return servicedetailids;
    }

    public void setServicedetailids(String[] servicedetailids) {
        this.servicedetailids = servicedetailids;
    }
}
