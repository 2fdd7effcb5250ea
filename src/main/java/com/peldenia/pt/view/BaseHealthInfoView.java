/*
 * Callbacks the implementing screen receives for health info: a PatientHealthInfo form, a bare
 * result signal, and a Patient on save.
 */
package com.peldenia.pt.view;

import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.entities.patient.PatientHealthInfo;
import com.peldenia.pt.base.BaseView;

/**
 * 健康信息setView
 */
public interface BaseHealthInfoView extends BaseView {


    void onHealthForm(PatientHealthInfo healthlistData);

    void onResult();

    void onSave(Patient patient);
}
