/*
 * Turns the patient list into a picker for a web caller. A tap returns the chosen patient as JSON,
 * together with the callback string given at construction, and then closes the list. A long press
 * marks the patient for deletion, as in the native picker.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.norrivia.base.ui.Bar;
import com.norrivia.consulation.entities.Patient;

public class PatientListViewSelectionToWeb extends BaseAddPatientList {

    /**
     * Value from the factory's id argument, passed back unchanged in the result.
     */
    String callback;

    public PatientListViewSelectionToWeb(PatientListActivity app, String callback) {
        super(app);
        this.callback = callback;
    }

    @Override
    public void initBar(Bar bar) {
        super.initBar(bar);
        bar.setTitle("为谁咨询");
    }

    @Override
    public RecyclerView.OnItemTouchListener getItemTouchListener() {
        return new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(
                    BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // No check() is applied here, so any listed patient is returned as it is.
                Patient patient = (Patient) baseQuickAdapter.getData().get(position);
                Intent data = new Intent();
                // Gson serialises the whole Patient. The caller reads it from "data" and the
                // callback from "callback".
                data.putExtra("data", new Gson().toJson(patient));
                data.putExtra("callback", callback);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                setPatientDelete((Patient) adapter.getData().get(position));
                getDeleteDialog().show();
            }
        };
    }
}
