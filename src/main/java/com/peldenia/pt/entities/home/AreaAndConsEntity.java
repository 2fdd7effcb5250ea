/*
 * Groups the phone-area and consultation-area entries for the home page, each as a list of small
 * beans holding a URL and, for phone areas, also an id and a title.
 */
package com.peldenia.pt.entities.home;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页专区：电话专区与咨询专区
 */
public class AreaAndConsEntity {
    /**
     * Both lists start empty rather than null, so a fresh instance can be iterated without a null
     * check; only setRlphone can later swap in another list, and it stores the given reference as
     * is, including null.
     */
    private List<RlphoneBean> rlphone = new ArrayList<>();
    private List<ConsultationBean> consultation = new ArrayList<>();

    public List<RlphoneBean> getRlphone() {
        return rlphone;
    }

    public void setRlphone(List<RlphoneBean> rlphone) {
        this.rlphone = rlphone;
    }

    public List<ConsultationBean> getConsultation() {
        return consultation;
    }

    public static class RlphoneBean {
        private String areaid;
        private String title;
        private String areaurl;

        public String getAreaid() {
            return areaid;
        }

        public String getTitle() {
            return title;
        }

        public String getAreaurl() {
            return areaurl;
        }
    }

    public static class ConsultationBean {
        private String areaurl;

        public String getAreaurl() {
            return areaurl;
        }
    }
}
