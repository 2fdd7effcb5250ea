/*
 * The outer class has no members of its own and only scopes DoctorTeamRes, a getter-only
 * Serializable team record whose price is kept as text.
 */
package com.peldenia.pt.entities.doctor;

import java.io.Serializable;

/**
 * 医生团队
 */
public class DoctorTeamEntity {

    /**
     * Static nested, so it can be created without an outer DoctorTeamEntity instance.
     */
    public static class DoctorTeamRes implements Serializable {
        private String rid;
        private String name;
        private String photo;
        private String desc;
        private String price;

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }
    }
}
