/*
 * List mode used to edit saved patients. A tap opens the edit screen for result, a long press
 * marks the patient for deletion and shows the confirm dialog, and adding comes from
 * BaseAddPatientList.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norrivia.base.ui.Bar;
import com.norrivia.consulation.entities.Patient;

/**
 * 修改档案：点就诊人进入修改页，长按删除，可添加
 */
public class PatientListViewModify extends BaseAddPatientList {

    public PatientListViewModify(PatientListActivity app) {
        super(app);
    }

    @Override
    public void initBar(Bar bar) {
        super.initBar(bar);
        bar.setTitle("就诊人");
    }

    @Override
    public RecyclerView.OnItemTouchListener getItemTouchListener() {
        return new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // getData() on the raw adapter returns Object, so the cast is needed to pick the
                // putExtra overload that accepts a Patient.
                Intent intent = new Intent(getActivity(), PatientModifyActivity.class)
                        .putExtra("patient", (Patient) baseQuickAdapter.getData().get(position));
                // The edit screen is started from the hosting activity with REQUEST_CODE_MODIFY,
                // so its result is delivered to PatientListActivity.
                getActivity().startActivityForResult(intent, PatientListActivity.REQUEST_CODE_MODIFY);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The patient is recorded first so that the dialog's confirm action knows which
                // entry to delete.
                setPatientDelete((Patient) adapter.getData().get(position));
                getDeleteDialog().show();
            }
        };
    }
}
