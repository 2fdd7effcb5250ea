/*
 * Runs three kinds of patient requests for a health-info screen and hands each result to the view:
 * loading health filter info, adding or modifying a patient, and submitting a health form. Every
 * request's subscription goes through addSubscription. Results arrive through observer fields
 * created once per presenter, so repeated calls share the same observer instance. The onError
 * handlers here only call the ResonseObserver base handler, and two of them also log.
 */
package com.peldenia.pt.presenter;

import android.util.Log;

import com.norrivia.base.api.ResonseObserver;
import com.norrivia.consulation.api.PatientDao;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.entities.patient.PatientHealthForm;
import com.norrivia.consulation.entities.patient.PatientHealthInfo;
import com.peldenia.pt.base.BasePresenter;
import com.peldenia.pt.view.BaseHealthInfoView;

import rx.Observer;

public class BaseHealthInfoPresenter extends BasePresenter<BaseHealthInfoView>{
    /**
     * Receives the health filter info requested by healthForm and forwards each emitted item to
     * the view's onHealthForm.
     */
    private ResonseObserver<PatientHealthInfo> observable=new ResonseObserver<PatientHealthInfo>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);     Log.e("--------","msg:"+e);
        }

        @Override
        public void onNext(PatientHealthInfo patientHealthInfo) {
            baseView.onHealthForm(patientHealthInfo);
        }
    };

    /**
     * Shared by both branches of save, so the view gets onSave with the returned patient whether
     * it was added or modified.
     */
    private Observer<Patient> mAddObserver = new ResonseObserver<Patient>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onNext(Patient patient) {
            baseView.onSave(patient);
        }
    };
    public BaseHealthInfoPresenter(BaseHealthInfoView baseView) {
        super(baseView);
    }

    public  void healthForm(){
        // A fresh Patient only carries rid "0", so every call requests the health filter for that
        // fixed id.
        Patient mPatient = new Patient();
        mPatient.setRid("0");
        addSubscription(PatientDao.getpatienthealthfilter(mPatient.getRid()).subscribe(observable));
    }
    // code 1: add a new patient, code 2: modify an existing patient
    public  void save(int code,Patient mPatient){
        // Uses the fully qualified PatientDao from the pt api package, not the imported one; a
        // code other than 1 or 2 sends no request and the view gets no callback.
        if(code==1){
            addSubscription(com.norrivia.android.consultation.pt.api.PatientDao.pmypatientsadd(mPatient).subscribe(mAddObserver));
        }
        if(code==2){
            addSubscription(com.norrivia.android.consultation.pt.api.PatientDao.pmypatientsmodify(mPatient).subscribe(mAddObserver));
        }
    }
    /**
     * Raw observer: the emitted value is ignored, and only its arrival triggers the view's
     * onResult.
     */
    private Observer saveObservable=new ResonseObserver() {
        @Override
        public void onCompleted() {

        }
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Log.e("Error",e.toString());
        }
        @Override
        public void onNext(Object o) {
             baseView.onResult();
        }
    };
    public void result(PatientHealthForm patientHealthForm){
        addSubscription(PatientDao.modifypatienthealthinfo(patientHealthForm).subscribe(saveObservable));
    }
}
