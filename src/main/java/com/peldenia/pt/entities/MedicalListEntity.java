/*
 * Holds one medical record row as five strings: visit date, condition, medicalBz, hospital and
 * department. Each has a plain getter and setter. The date is kept as text and is not parsed or
 * checked here, and every field is null until set.
 */
package com.peldenia.pt.entities;

public class MedicalListEntity {

    private String medicalDate; //就诊日期
    private String medicalName;   //就诊病种
    /**
     * Stored and returned unchanged, like the other fields.
     */
    private String medicalBz;
    private String medicalHosptal;   //医院
    private String medicalKs;   //科室

    public String getMedicalDate() {
        return medicalDate;
    }

    public void setMedicalDate(String medicalDate) {
        this.medicalDate = medicalDate;
    }

    public String getMedicalName() {
        return medicalName;
    }

    public void setMedicalName(String medicalName) {
        this.medicalName = medicalName;
    }

    public String getMedicalBz() {
        return medicalBz;
    }

    public void setMedicalBz(String medicalBz) {
        this.medicalBz = medicalBz;
    }

    public String getMedicalHosptal() {
        return medicalHosptal;
    }

    public void setMedicalHosptal(String medicalHosptal) {
        this.medicalHosptal = medicalHosptal;
    }

    public String getMedicalKs() {
        return medicalKs;
    }

    public void setMedicalKs(String medicalKs) {
        this.medicalKs = medicalKs;
    }
}
