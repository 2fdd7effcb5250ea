/*
 * Two write-only request shapes for patient data, nested as inner classes: AddReq with five fields
 * and ModifyReq with the same five plus rid.
 */
package com.peldenia.pt.entities.user;

/**
 * 就诊人新增/修改请求
 */
public class PatientOperationEntity {

    /**
     * An inner, non-static class, so create it through an enclosing instance, as in new
     * PatientOperationEntity().new AddReq().
     */
    public class AddReq {
        private String name;
        private String sex;
        private String birthday;
        private String relation;
        private String idcard;

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }
    }

    /**
     * Declares its own copies of the five fields instead of extending AddReq, so a field added to
     * one class is not picked up by the other, and an AddReq cannot be passed where a ModifyReq is
     * expected.
     */
    public class ModifyReq {
        private String rid;
        private String name;
        private String sex;
        private String birthday;
        private String relation;
        private String idcard;

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }
    }
}
