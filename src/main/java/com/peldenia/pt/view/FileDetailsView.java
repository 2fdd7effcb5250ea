/*
 * Callbacks delivering a patient's file to the implementing screen: PatientHistory records,
 * PatientHealthInfo as medical history, and the Patient record.
 */
package com.peldenia.pt.view;

import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.entities.PatientHistory;
import com.norrivia.consulation.entities.patient.PatientHealthInfo;
import com.peldenia.pt.base.BaseView;

import java.util.List;

/**
 * 档案详情setView
 */
public interface FileDetailsView extends BaseView{


    void onMedicalRecords(List<PatientHistory> data);

    void onMedicalHistory(PatientHealthInfo data);

    void onPatientData(Patient data);

}
