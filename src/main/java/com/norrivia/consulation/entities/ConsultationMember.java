/*
 * Models a consultation's patient and its list of doctors, in the shape shown by the sample data
 * in the comment. The two nested classes are static, so they can be created without an outer
 * instance; ConclusionInfo reuses DoctorsEntity this way for its members list. Each class holds
 * plain fields with getters and setters and has no parsing or checking of its own.
 */
package com.norrivia.consulation.entities;

import java.util.List;

public class ConsultationMember {

    /**
     * patient : {"patientid":31681,"patientname":"...","patientphoto":"|upload-head/14-7-8/fb133d3b0f6265df.jpg"}
     * doctors : [{"hospname":"...","doctorname":"...","ishost":1,"titlename":"主任医师","doctorid":5,"subdeptname":"心血管内科","headphoto":"|upload-head/14-7-8/1c82087b49bed7ab.jpg"}]
     */
    private PatientEntity patient;
    /**
     * May be null when the source has no doctors key; callers should check before looping.
     */
    private List<DoctorsEntity> doctors;

    public PatientEntity getPatient() {
        return patient;
    }

    public void setPatient(PatientEntity patient) {
        this.patient = patient;
    }

    public List<DoctorsEntity> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<DoctorsEntity> doctors) {
        this.doctors = doctors;
    }

    /**
     * The patient as it appears inside this member response: numeric id, name and photo path.
     */
    public static class PatientEntity {
        /**
         * patientid : 31681
         * patientphoto : |upload-head/14-7-8/fb133d3b0f6265df.jpg
         */
        private int patientid;
        private String patientname;
        /**
         * Stored exactly as received, including the leading "|" in the sample path.
         */
        private String patientphoto;

        public int getPatientid() {
            return patientid;
        }

        public void setPatientid(int patientid) {
            this.patientid = patientid;
        }

        public String getPatientname() {
            return patientname;
        }

        public void setPatientname(String patientname) {
            this.patientname = patientname;
        }

        public String getPatientphoto() {
            return patientphoto;
        }

        public void setPatientphoto(String patientphoto) {
            this.patientphoto = patientphoto;
        }
    }

    /**
     * One doctor taking part in the consultation, with hospital, name, title, department, photo
     * and host flag.
     */
    public static class DoctorsEntity {
        /**
         * ishost : 1
         * titlename : 主任医师
         * doctorid : 5
         * subdeptname : 心血管内科
         * headphoto : |upload-head/14-7-8/1c82087b49bed7ab.jpg
         */
        private String hospname;
        private String doctorname;
        /**
         * An int flag; the sample value 1 marks the host doctor in the list.
         */
        private int ishost;
        private String titlename;
        /**
         * Kept as an int here, while Doctor stores its id from "rid" as a String, so converting
         * between the two needs an explicit parse.
         */
        private int doctorid;
        private String subdeptname;
        /**
         * A photo path in the same "|"-prefixed form as the patient photo in the sample.
         */
        private String headphoto;

        public String getHospname() {
            return hospname;
        }

        public void setHospname(String hospname) {
            this.hospname = hospname;
        }

        public String getDoctorname() {
            return doctorname;
        }

        public void setDoctorname(String doctorname) {
            this.doctorname = doctorname;
        }

        public int getIshost() {
            return ishost;
        }

        public void setIshost(int ishost) {
            this.ishost = ishost;
        }

        public String getTitlename() {
            return titlename;
        }

        public void setTitlename(String titlename) {
            this.titlename = titlename;
        }

        public int getDoctorid() {
            return doctorid;
        }

        public void setDoctorid(int doctorid) {
            this.doctorid = doctorid;
        }

        public String getSubdeptname() {
            return subdeptname;
        }

        public void setSubdeptname(String subdeptname) {
            this.subdeptname = subdeptname;
        }

        public String getHeadphoto() {
            return headphoto;
        }

        public void setHeadphoto(String headphoto) {
            this.headphoto = headphoto;
        }
    }
}
