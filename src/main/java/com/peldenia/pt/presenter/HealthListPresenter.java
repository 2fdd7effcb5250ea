/*
 * Requests the patient list for a given authstatus and passes it to the view; the view is also
 * told through onError when the request fails.
 */
package com.peldenia.pt.presenter;

import com.norrivia.android.consultation.pt.api.PatientDao;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.base.BasePresenter;
import com.peldenia.pt.view.HealthListView;

import java.util.List;

import rx.Observer;

public class HealthListPresenter extends BasePresenter<HealthListView> {

     /**
      * Unlike the observers in the other presenters, this one also notifies the view on failure,
      * after the base handler runs.
      */
     private Observer<? super List<Patient>> mObserver=new ResonseObserver<List<Patient>>() {
         @Override
         public void onError(Throwable e) {
             super.onError(e);
             baseView.onError();
         }

         @Override
         public void onCompleted() {

         }

         @Override
         public void onNext(List<Patient> patients) {

             baseView.onHealthyList(patients);
         }
     };

    public HealthListPresenter(HealthListView baseView) {
        super(baseView);
    }
    public void healthList(String authstatus){
        addSubscription(PatientDao.pmypatients(authstatus).subscribe(mObserver));
    }
}
