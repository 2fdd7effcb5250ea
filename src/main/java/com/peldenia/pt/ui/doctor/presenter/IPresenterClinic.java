/*
 * Declares what a doctor clinic screen's presenter offers: loading clinic, attention and share
 * info, handling service-item, back and evaluation clicks, adding or cancelling attention, and
 * taking the doctor id and register date before loading.
 */
package com.peldenia.pt.ui.doctor.presenter;

import android.content.Context;
import android.view.View;

import com.peldenia.pt.entity.user.Service;

import dt.peldenia.com.basemodule.base.BaseActivity;

public interface IPresenterClinic {
    void loadData();

    void loadDataForAttention();

    void loadShareInfo();

    void onServiceItemClick(BaseActivity context, Service item);

    void onBackClick();

    void onEvaluationClick();

    void toggleAttention(Context context, View view);

    void addAttentionDoctor(Context context);

    void cancelAttentionDoctor(Context context);

    boolean isAttention();

    void setDoctorId(String doctorId);

    void setRegisterDate(String date);

    boolean checkIsOpenService(Service item);
}
