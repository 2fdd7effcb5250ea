/*
 * Outer class with no members of its own that namespaces OrderHistoryRes, an order-history row
 * whose eleven string fields are read-only except isrevaluation.
 */
package com.peldenia.pt.entities.user;

/**
 * 订单历史
 */
public class OrderHistoryEntity {

    public static class OrderHistoryRes {
        private String rid;
        private String orderno;
        private String orderstatus;
        private String catalogcode;
        private String doctorname;
        private String doctoruserid;
        private String headname;
        /**
         * price is text, so totals or comparisons need parsing first; as strings, "9.00" sorts
         * after "10.00".
         */
        private String price;
        private String time;
        private String servicedetailid;
        private String isrevaluation;

        public String getRid() {
            return rid;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getOrderstatus() {
            return orderstatus;
        }

        public String getCatalogcode() {
            return catalogcode;
        }

        public String getDoctorname() {
            return doctorname;
        }

        public String getDoctoruserid() {
            return doctoruserid;
        }

        public String getHeadname() {
            return headname;
        }

        public String getPrice() {
            return price;
        }

        public String getTime() {
            return time;
        }

        public String getServicedetailid() {
            return servicedetailid;
        }

        public String getIsrevaluation() {
            return isrevaluation;
        }

        /**
         * The only setter, so isrevaluation is the one field a caller can change on a row it
         * already holds without rebuilding the row.
         */
        public void setIsrevaluation(String isrevaluation) {
            this.isrevaluation = isrevaluation;
        }
    }
}
