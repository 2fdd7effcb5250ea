/*
 * Loads data for a patient file screen through three independent requests: the patient's medical
 * records, the health filter info, and the patient record itself. Each result goes to its own view
 * callback through an observer field shared by every call. Each subscription is registered with
 * addSubscription.
 */
package com.peldenia.pt.presenter;

import com.norrivia.base.api.ResonseObserver;
import com.norrivia.consulation.api.PatientDao;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.entities.PatientHistory;
import com.norrivia.consulation.entities.patient.PatientHealthInfo;
import com.peldenia.pt.base.BasePresenter;
import com.peldenia.pt.view.FileDetailsView;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class FileDetailsPresenter extends BasePresenter<FileDetailsView> {
    //获取患者病历内容
    private Observer<List<PatientHistory>> mObserver = new ResonseObserver<List<PatientHistory>>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
        @Override
        public void onCompleted() {

        }
        @Override
        public void onNext(List<PatientHistory> patientHistories) {
            baseView.onMedicalRecords(patientHistories);
        }
    };
    private ResonseObserver<PatientHealthInfo> observable=new ResonseObserver<PatientHealthInfo>() {
        @Override
        public void onCompleted() {
        }
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
        @Override
        public void onNext(PatientHealthInfo patientHealthInfo) {
            baseView.onMedicalHistory(patientHealthInfo);
        }
    };
    /**
     * Only onNext and onCompleted are overridden, so errors are left to the ResonseObserver base
     * handling.
     */
    private  Observer<Patient> mPatientObserver=new ResonseObserver<Patient>() {
        @Override
        public void onCompleted() {

        }
        @Override
        public void onNext(Patient patient) {
           baseView.onPatientData(patient);
        }
    };
    public FileDetailsPresenter(FileDetailsView baseView) {
        super(baseView);
    }
    public void medicalRecords(Patient mPatient){
        // concatMap chains the lookups: the record list is requested only after getpatientbyid
        // emits, using the rid of the returned patient rather than the argument; if the lookup
        // fails, no list request is made and the error reaches mObserver.
        addSubscription(PatientDao.getpatientbyid(mPatient.getRid()).concatMap(new Func1<Patient, Observable<List<PatientHistory>>>() {
            @Override
            public Observable<List<PatientHistory>> call(Patient patient) {
                return PatientDao.medicalrecordlist(patient.getRid());
            }
        }).subscribe(mObserver));
    }
    /**
     * Same endpoint that BaseHealthInfoPresenter calls with a fixed id, here given the caller's
     * rid.
     */
    public void medicalHistory(String rid){
        addSubscription(PatientDao.getpatienthealthfilter(rid).subscribe(observable));
    }
    public void getPatientById(String rid){
        addSubscription(PatientDao.getpatientbyid(rid).subscribe(mPatientObserver));
    }
}
