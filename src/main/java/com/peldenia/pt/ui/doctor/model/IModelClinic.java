/*
 * Clinic-page data access: doctor clinic info, following and unfollowing a doctor, share info,
 * service details, locally stored messages and free payment. Methods that return a Subscription
 * subscribe the given observer themselves and hand back the handle for cancelling. Methods that
 * return an Observable leave subscribing to the caller.
 */
package com.peldenia.pt.ui.doctor.model;

import android.content.Context;

import com.norrivia.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.entity.order.OrderShareEntity;
import com.peldenia.pt.entity.user.AddAttention;
import com.peldenia.pt.entity.user.ClinicInfoEntity;
import com.peldenia.pt.entity.user.ServiceInfoZip;
import com.peldenia.pt.utils.OrderPaymentUtil;

import dt.peldenia.com.basemodule.base.BaseActivity;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public interface IModelClinic {

    public Subscription loadClinicInfo(String doctorid, ResonseObserver<ResultResponse<ClinicInfoEntity>> observer);

    public Subscription cancelAttentionDoctor(String attentionId, ResonseObserver<ResultResponse<EmptyEntity>> observer);

    public Subscription addAttentionDoctor(String attentionId, ResonseObserver<ResultResponse<AddAttention>> observer);

    public Subscription loadShareInfo(String doctorId, ResonseObserver<ResultResponse<OrderShareEntity>> observer);

    /**
     * Emits service description and order status together, as one ServiceInfoZip.
     */
    public Observable<ServiceInfoZip> loadServiceInfo(String serviceId);

    public Observable<List<ConsultEntity>> getLocMessageData(Context context, String doctorid);

    /**
     * Completes a free order for the given transaction number and reports the result through
     * paycallback.
     */
    public void payFree(BaseActivity activity, String transationno, OrderPaymentUtil.OnPayCallBackListener paycallback);
}
