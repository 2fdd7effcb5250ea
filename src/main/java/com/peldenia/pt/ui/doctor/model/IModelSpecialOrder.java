/*
 * Data access for a specialty-order flow: submits an order request, lists patients, saves and
 * reads local chat records, and pays free orders. Every call except payFree returns an Observable,
 * and the caller must subscribe to it to start the work.
 */
package com.peldenia.pt.ui.doctor.model;

import android.content.Context;

import com.norrivia.consulation.entities.Patient;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.doctor.DoctorOrderPhotoReqEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.utils.OrderPaymentUtil;

import dt.peldenia.com.basemodule.base.BaseActivity;

import java.util.List;

import rx.Observable;

public interface IModelSpecialOrder {

    /**
     * Emits the server's order-status response for the submitted request.
     */
    public Observable<ResultResponse<DoctorServiceStatusResEntity>> commit(DoctorOrderPhotoReqEntity request);

    public Observable<List<Patient>> getPatient();
    /**
     * 保存本地聊天记录
     */
    public Observable<EmptyEntity> saveToLocService(Context context , List<ConsultEntity> consultEntities);

    public Observable<List<ConsultEntity>> getLocMessageData(Context context, String doctorid);

    public void payFree(BaseActivity activity, String transationno, OrderPaymentUtil.OnPayCallBackListener paycallback);
}
