/*
 * Read-only holder for a consultation order's detail: patient name, service text, total and the
 * doctors taking part. It has no setters or constructors, so each field stays null unless a
 * reflective parser fills it.
 */
package com.norrivia.android.consultation.pt.entities;

import java.util.List;

/**
 * 会诊订单详情（pconsultationorderinfo）：就诊人、服务说明、合计和参加的医生
 */
public class ConsultationOrderInfoEntity {

    private String pname;
    private String servicedesc;
    private String totalprice;
    private List<DoctorsBean> doctors;

    public String getPname() {
        return pname;
    }

    public String getServicedesc() {
        return servicedesc;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public List<DoctorsBean> getDoctors() {
        return doctors;
    }

    /**
     * One participating doctor. Like the total, the price is a String, so any arithmetic has to
     * parse it first.
     */
    public static class DoctorsBean {
        private String name;
        private String title;
        private String hospname;
        private String headphoto;
        private String price;
        /**
         * "1" 为主持医生
         */
        private String ishost;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getHospname() {
            return hospname;
        }

        public String getHeadphoto() {
            return headphoto;
        }

        public String getPrice() {
            return price;
        }

        public String getIshost() {
            return ishost;
        }
    }
}
