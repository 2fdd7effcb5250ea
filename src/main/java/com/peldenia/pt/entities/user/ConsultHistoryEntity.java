/*
 * Outer class with no members of its own that namespaces ConsultHistoryRes, a read-only
 * consultation history row of twelve string fields.
 */
package com.peldenia.pt.entities.user;

/**
 * 咨询历史
 */
public class ConsultHistoryEntity {

    /**
     * Shares field names with MessageEntity except that it has title and lacks sessionid, so
     * copying a row into a MessageEntity moves eleven fields and leaves sessionid to be filled
     * from elsewhere.
     */
    public static class ConsultHistoryRes {
        private String orderid;
        private String servicedetailid;
        private String servicestatus;
        private String catalogcode;
        private String doctoruserid;
        private String headname;
        private String name;
        private String title;
        /**
         * date and time are separate strings; combining or ordering them needs parsing by the
         * caller.
         */
        private String date;
        private String time;
        private String evaluatestatus;
        private String patientname;

        public String getOrderid() {
            return orderid;
        }

        public String getServicedetailid() {
            return servicedetailid;
        }

        public String getServicestatus() {
            return servicestatus;
        }

        public String getCatalogcode() {
            return catalogcode;
        }

        public String getDoctoruserid() {
            return doctoruserid;
        }

        public String getHeadname() {
            return headname;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getEvaluatestatus() {
            return evaluatestatus;
        }

        public String getPatientname() {
            return patientname;
        }
    }
}
