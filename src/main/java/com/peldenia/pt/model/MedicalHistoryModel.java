/*
 * Serializable holder for four free-text history strings, each with its own getter and setter and
 * no validation, so null or empty values pass through unchanged.
 */
package com.peldenia.pt.model;

import java.io.Serializable;

public class MedicalHistoryModel implements Serializable{

    /**
     * allergy : 过敏史过敏史
     * medical : 既往史
     * operation : 手术史
     * familyMedical : 家族史
     */

    private String allergy;
    private String medical;
    private String operation;
    private String familyMedical;

    /**
     * Each getter returns the stored reference as is, and every field stays null until its setter
     * is called.
     */
    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getMedical() {
        return medical;
    }

    public void setMedical(String medical) {
        this.medical = medical;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getFamilyMedical() {
        return familyMedical;
    }

    public void setFamilyMedical(String familyMedical) {
        this.familyMedical = familyMedical;
    }
}
