/*
 * Write-only request objects for saving a medical record, nested inside an otherwise empty outer
 * class.
 */
package com.peldenia.pt.entities.user;

/**
 * 病历新增/修改请求
 */
public class MedicalRecordEntity {

    /**
     * AddReq is an inner, non-static class, so an instance needs an enclosing object, as in new
     * MedicalRecordEntity().new AddReq().
     */
    public class AddReq {
        private String rid;
        private String hospital;
        private String dept;
        private String question;
        private String time;
        private String status;
        private String[] photo;

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Stores the array reference as given, so later changes to that array alter the request.
         */
        public void setPhoto(String[] photo) {
            this.photo = photo;
        }
    }

    /**
     * 修改与新增提交的字段相同
     */
    public class ModifyReq extends AddReq {
    }
}
