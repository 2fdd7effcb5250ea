/*
 * A patient list mode that adds "add" and "delete" actions on top of the BasePatientList defaults.
 * The add button opens PatientModifyActivity for a result under
 * PatientListActivity.REQUEST_CODE_MODIFY. Deleting takes two steps: a subclass stores the target
 * with setPatientDelete and then shows getDeleteDialog. Confirming sends the delete request, and
 * the shared observer refreshes the activity on each result and posts a DeletePatient event on
 * RxBus once the request completes.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.api.PatientDao;
import com.norrivia.android.consultation.pt.entities.patient.DeletePatient;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.app.RxBus;
import com.norrivia.base.ui.Bar;
import com.norrivia.consulation.entities.Patient;

import rx.Observer;

abstract class BaseAddPatientList extends BasePatientList {

    /**
     * Must be set before the dialog is shown. It is read when the user confirms and again in
     * onCompleted, so changing it while a delete is running makes the posted event name a
     * different patient.
     */
    private Patient mPatientDelete;
    /**
     * Built once in the constructor and reused for every deletion; only mPatientDelete changes
     * between uses.
     */
    private final AlertDialog mDeleteDialog;
    private View btnAdd;

    protected void setPatientDelete(Patient patient) {
        mPatientDelete = patient;
    }

    protected AlertDialog getDeleteDialog() {
        return mDeleteDialog;
    }

    public BaseAddPatientList(PatientListActivity activity) {
        super(activity);
        // The builder is given the activity passed in, so the dialog belongs to that activity's
        // window.
        mDeleteDialog = new AlertDialog.Builder(activity)
                .setTitle("删除提醒")
                .setMessage("\n确定删除此就诊人？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // The dialog is dismissed first, then the delete is sent for whatever
                        // patient mPatientDelete holds at the moment of the click.
                        PatientDao.pmypatientsdelete(mPatientDelete)
                                .subscribe(mObserver);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                })
                .create();
    }

    @Override
    public void initBar(Bar bar) {
    }

    @Override
    public boolean isAddEnable() {
        return true;
    }

    @Override
    public View.OnClickListener getOnAddClickListener() {
        return mAddListener;
    }

    @Override
    public void initView(Activity context) {
        // Looks up btn_add_patient, makes it visible and gives it the same listener that
        // getOnAddClickListener returns.
        Button btnAdd = (Button) context.findViewById(R.id.btn_add_patient);
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setOnClickListener(mAddListener);
    }

    @Override
    public View getAddButtonView(Activity context) {
        // Finds box_add_patient on the first call and caches it, so later calls return the cached
        // view whatever Activity they pass.
        if (btnAdd == null) {
            btnAdd = context.findViewById(R.id.box_add_patient);
        }
        return btnAdd;
    }

    /**
     * getActivity() is read on each click, not when this field is initialised, so it uses the
     * activity held at that time.
     */
    private View.OnClickListener mAddListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            Intent intent = new Intent(getActivity(), PatientModifyActivity.class);
            getActivity().startActivityForResult(intent, PatientListActivity.REQUEST_CODE_MODIFY);
        }
    };

    /**
     * onNext refreshes the owning activity's list, onCompleted announces the deleted patient, and
     * onError leaves handling to ResonseObserver.
     */
    private Observer<Object> mObserver = new ResonseObserver<Object>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onCompleted() {
            RxBus.getDefault().send(new DeletePatient(mPatientDelete));
        }

        @Override
        public void onNext(Object object) {
            getActivity().refresh();
        }
    };

}
