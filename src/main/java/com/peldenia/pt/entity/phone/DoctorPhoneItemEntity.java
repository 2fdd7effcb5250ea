/*
 * Describes one doctor in a phone-consultation list: profile, tag and pricing fields as Strings
 * plus a nested list of services, all with getters only. Each ServiceBean holds a price and a
 * description along with two boolean flags for the kind of service.
 */
package com.peldenia.pt.entity.phone;

import java.util.List;

/**
 * 电话咨询医生列表项
 */
public class DoctorPhoneItemEntity {
    private String doctorId;
    private String teamid;
    private String doctorName;
    private String doctorTitle;
    private String doctorPhoto;
    private String deptName;
    private String hospitalName;
    private String goodAt;
    private String doctortag;
    private String averagetag;
    /**
     * Online state is a String, not a boolean.
     */
    private String onlineState;
    /**
     * The per-minute price is a String; parse it before working out a call cost.
     */
    private String priceOfminute;
    /**
     * May be null if never filled, so check it before iterating.
     */
    private List<ServiceBean> service;

    public String getDoctorId() {
        return doctorId;
    }

    public String getTeamid() {
        return teamid;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getDoctorPhoto() {
        return doctorPhoto;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public String getDoctortag() {
        return doctortag;
    }

    public String getAveragetag() {
        return averagetag;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public String getPriceOfminute() {
        return priceOfminute;
    }

    public List<ServiceBean> getService() {
        return service;
    }

    /**
     * 医生开通的服务：call 为电话服务，specialty 为图文服务
     */
    public static class ServiceBean {
        private String price;
        private String desc;
        /**
         * Primitive booleans default to false, so a service with neither flag set counts as
         * neither kind.
         */
        private boolean call;
        private boolean specialty;

        public String getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isCall() {
            return call;
        }

        public boolean isSpecialty() {
            return specialty;
        }
    }
}
