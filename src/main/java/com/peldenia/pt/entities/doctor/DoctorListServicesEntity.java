package com.peldenia.pt.entities.doctor;

/**
 * 医生开通的服务
 */
public class DoctorListServicesEntity {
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
