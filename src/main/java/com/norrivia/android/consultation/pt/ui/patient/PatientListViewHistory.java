/*
 * Sets up the patient list as a health-record browser. It titles the bar, and a tap opens
 * PatientHistoryActivity for the tapped patient.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norrivia.base.ui.Bar;
import com.norrivia.consulation.entities.Patient;

public class PatientListViewHistory extends BasePatientList {

    public PatientListViewHistory(PatientListActivity app) {
        super(app);
    }

    @Override
    public void initBar(Bar bar) {
        // Sets only the title; unlike the selection variants, it does not call super.initBar.
        bar.setTitle("健康档案");
    }

    @Override
    public RecyclerView.OnItemTouchListener getItemTouchListener() {
        return new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The patient is read from the adapter data at the tapped position and passed on
                // under the "patient" extra.
                getActivity().startActivity(new Intent(getActivity(), PatientHistoryActivity.class)
                        .putExtra("patient", (Patient) baseQuickAdapter.getData().get(position)));
            }
        };
    }
}
