/*
 * Declares a presenter contract built around a Service and its description and status entities:
 * accessors for those, plus calls to get the patient, commit with a context and a Patient, and
 * delete a Patient.
 */
package com.peldenia.pt.ui.doctor.presenter;

import android.content.Context;

import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entity.user.Service;

public interface IPresenterSpecialOrder {
    DoctorServiceDescriptionEntity getDescriptionEntity();

    void setDescriptionEntity(DoctorServiceDescriptionEntity descriptionEntity);

    void setStatusEntity(DoctorServiceStatusResEntity statusEntity);

    void setService(Service service);

    void getPatient();

    void commit(Context context, Patient patient);

    void deletePatient(Patient patient);
}
