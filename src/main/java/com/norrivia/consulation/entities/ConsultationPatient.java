package com.norrivia.consulation.entities;

import java.util.List;

/**
 * Subclass that adds medicalrecords, but it does not override the Parcelable methods or CREATOR.
 */
public class ConsultationPatient extends Consultation{

    private List<PatientHistory>  medicalrecords;

    public List<PatientHistory> getMedicalrecords() {
        return medicalrecords;
    }

    /**
     * Because of that, medical records are not written to a Parcel, and unparcelling through the
     * inherited CREATOR gives a plain Consultation.
     */
    public void setMedicalrecords(List<PatientHistory> medicalrecords) {
        this.medicalrecords = medicalrecords;
    }
}
