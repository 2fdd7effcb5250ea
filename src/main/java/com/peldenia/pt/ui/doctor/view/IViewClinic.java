/*
 * Declares the callbacks a clinic screen's presenter uses to drive its UI. Besides page
 * navigation, it lets the presenter fill in clinic info and attention state, show toasts, a share
 * board and loading states, return a result, and hand its Rx subscriptions to the view.
 */
package com.peldenia.pt.ui.doctor.view;

import android.content.Intent;

import com.peldenia.pt.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.entity.order.OrderShareEntity;
import com.peldenia.pt.entity.user.ClinicInfoEntity;
import com.peldenia.pt.entity.user.Service;

import java.util.List;

import rx.Subscription;

/**
 * 诊所的View接口
 */
public interface IViewClinic {
    //登录页
    void gotoLoginPage();

    //下单页
    void gotoOrderPage(String doctorUserid, DoctorServiceDescriptionEntity mDescription, DoctorServiceStatusResEntity mStatus, Service mService);

    //支付页
    void gotoPayPage(String sessionId, String title, Service service);

    //会话页
    void gotoChatPage(List<ConsultEntity> consultEntities);

    //登记页
    void gotoRegisterPage(String doctorUserid, String doctorId, String doctorName);

    //联系电话页
    void gotoReservePhonePage(String clinicPhone);

    //评价页
    void gotoEvaluationPage(String doctorUserid, String doctorId, String doctorName);

    //委托页
    void gotoEntrustPage(String doctorUserid, String doctorId, String doctorName);

    /**
     * Receives only a vip code string, unlike the doctor-based page calls.
     */
    void gotoVipPage(String vipCode);

    void gotoChatActivity(String servicedetailid);

    void gotoRlphonePage(String fixedphone);

    /**
     * Gives the view ownership of a subscription started by the presenter.
     */
    void addSubscription(Subscription subscription);

    void setClinicInfoUI(ClinicInfoEntity clinicInfoEntity);

    /**
     * Shows the attention state as a boolean, so the view decides how followed and not followed
     * look.
     */
    void setAttentionUI(boolean isAttention);

    void showToast(String msg);

    void showShareBoard(OrderShareEntity orderShareEntity);

    /**
     * Returns the request code and the result intent to the caller.
     */
    void goBack(int requestCode, Intent data);

    void showCancelAttentionDialog();

    void showLoadingView();

    void hideLoadingView();
}
