/*
 * Event object that carries the deleted Patient, set once at construction and read by receivers
 * through the getter.
 */
package com.norrivia.android.consultation.pt.entities.patient;

import com.norrivia.consulation.entities.Patient;

/**
 * RxBus 事件：删除了一个就诊人
 */
public class DeletePatient {

    private final Patient patientDelete;

    public DeletePatient(Patient patientDelete) {
        this.patientDelete = patientDelete;
    }

    public Patient getPatientDelete() {
        return patientDelete;
    }
}
