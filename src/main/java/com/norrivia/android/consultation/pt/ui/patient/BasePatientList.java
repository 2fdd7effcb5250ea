/*
 * A default PatientListActivity.IPatientList that holds the owning activity and provides the
 * activity_patient_list layout, adding disabled, no add listener, no add button view and an empty
 * initView. Subclasses override only what they change.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import android.app.Activity;
import android.view.View;

import com.norrivia.android.consultation.pt.R;

abstract class BasePatientList implements PatientListActivity.IPatientList {

    private final PatientListActivity activity;

    public BasePatientList(PatientListActivity activity) {
        this.activity = activity;
    }

    public PatientListActivity getActivity() {
        return activity;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_patient_list;
    }

    @Override
    public boolean isAddEnable() {
        // False here and the null add listener and button below are the no-add defaults that
        // BaseAddPatientList replaces.
        return false;
    }

    @Override
    public View.OnClickListener getOnAddClickListener() {
        return null;
    }

    @Override
    public void initView(Activity activity) {
    }

    @Override
    public View getAddButtonView(Activity context) {
        return null;
    }
}
