/*
 * Turns the patient list into a picker whose result goes back to the calling activity. Tapping a
 * patient that passes check() returns it and closes the list; otherwise the patient is first sent
 * to PatientModifyActivity. A long press marks the patient for deletion and shows the delete
 * dialog.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norrivia.base.ui.Bar;
import com.norrivia.consulation.entities.Patient;

public class PatientListViewSelection extends BaseAddPatientList {

    public PatientListViewSelection(PatientListActivity app) {
        super(app);
    }

    @Override
    public void initBar(Bar bar) {
        // The base setup runs first, so the title set next replaces any title it chose.
        super.initBar(bar);
        bar.setTitle("为谁咨询");
    }

    @Override
    public RecyclerView.OnItemTouchListener getItemTouchListener() {
        return new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(
                    BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Patient patient = (Patient) baseQuickAdapter.getData().get(position);
                // A patient that fails check() is not returned. Instead the edit screen is started
                // for a result with REQUEST_CODE_MODIFY, so its reply comes back to this activity.
                if (patient.check()) {
                    Intent data = new Intent()
                            .putExtra("patient", (Patient) baseQuickAdapter.getData().get(position));
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), PatientModifyActivity.class)
                            .putExtra("patient", (Patient) baseQuickAdapter.getData().get(position));
                    getActivity().startActivityForResult(intent, PatientListActivity.REQUEST_CODE_MODIFY);
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The patient to delete is recorded before the dialog is shown.
                setPatientDelete((Patient) adapter.getData().get(position));
                getDeleteDialog().show();
            }
        };
    }
}
