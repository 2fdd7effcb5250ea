/*
 * Getter-only, Serializable service entry. Price and open state are both text, so price needs
 * parsing and isopen is compared as a string.
 */
package com.peldenia.pt.entities.doctor;

import java.io.Serializable;

/**
 * 医生开通的服务
 */
public class DoctorListServicesEntity implements Serializable {
    private String name;
    private String price;
    private String isopen;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getIsopen() {
        return isopen;
    }
}
