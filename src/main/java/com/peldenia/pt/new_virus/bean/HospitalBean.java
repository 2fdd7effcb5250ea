/*
 * Outer holder for hospital entries; HospitalBean2 carries one hospital's numeric id and the name
 * that HospitalAdapter shows.
 */
package com.peldenia.pt.new_virus.bean;

/**
 * 就诊医院 (getHospitals)。
 */
public class HospitalBean {

    public static class HospitalBean2 {
        private int hospitalId;
        private String name;

        public int getHospitalId() {
            return hospitalId;
        }

        public String getName() {
            return name;
        }
    }
}
