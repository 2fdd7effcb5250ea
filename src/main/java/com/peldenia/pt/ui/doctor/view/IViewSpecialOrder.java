/*
 * Declares the callbacks ImplPresenterSpecialOrder uses for the order screen: payment and chat
 * navigation, the patient form and list, toasts, the progress dialog, and taking over Rx
 * subscriptions.
 */
package com.peldenia.pt.ui.doctor.view;

import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.entity.user.Service;

import java.util.List;

import rx.Subscription;

/**
 * 诊所订单
 */
public interface IViewSpecialOrder {
    void gotoPayActivity(String rid, Service mService);

    /**
     * Takes stored consultation records, while the overload below takes only a service detail id.
     */
    void gotoChatActivity(List<ConsultEntity> consultEntities);

    void showToast(String msg);

    void gotoInfoAddActivity(Patient patient);

    /**
     * Called after a patient is deleted successfully.
     */
    void refresh();

    void addSubscription(Subscription subscription);

    void showProgressDialog(String msg);

    void hideProgressDialog();

    void showDeletePatientDialog(Patient patient);

    void setPatientListUI(List<Patient> patients);

    //有服务详情
    void gotoChatActivity(String servicedetailid);

    void showLoadingView();

    void hideLoadingView();

    void showLoadingErrorView();
}
