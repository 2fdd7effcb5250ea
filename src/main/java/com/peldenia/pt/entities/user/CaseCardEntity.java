/*
 * Outer class with no members of its own that namespaces CaseCardRes, a Serializable, read-only
 * case-card record with a photo array.
 */
package com.peldenia.pt.entities.user;

import java.io.Serializable;

/**
 * 病历卡
 */
public class CaseCardEntity {

    public static class CaseCardRes implements Serializable {
        private String rid;
        private String hospital;
        private String dept;
        private String question;
        private String time;
        private String[] photos;

        public String getRid() {
            return rid;
        }

        public String getHospital() {
            return hospital;
        }

        public String getDept() {
            return dept;
        }

        public String getQuestion() {
            return question;
        }

        public String getTime() {
            return time;
        }

        /**
         * Returns the stored array itself, not a copy, so writing into it changes this record.
         */
        public String[] getPhotos() {
            return photos;
        }
    }
}
