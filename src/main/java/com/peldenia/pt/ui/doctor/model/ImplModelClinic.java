package com.peldenia.pt.ui.doctor.model;

import android.content.Context;

import com.norrivia.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.api.ClinicDao;
import com.peldenia.pt.api.OrderDao;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Implements IModelClinic by handing each call to ClinicDao, OrderDao or OrderPaymentUtil. Only
 * loadClinicInfo and loadServiceInfo set threads here, running on the io scheduler and delivering
 * on the main thread. The attention and share calls subscribe straight to the DAO observables, so
 * they run on whatever scheduler those observables already use.
 */
public class ImplModelClinic implements IModelClinic {

    @Override
    public Subscription loadClinicInfo(String doctorid, ResonseObserver<ResultResponse<ClinicInfoEntity>> observer) {
        return ClinicDao.doctorMicroClinic(doctorid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    public Subscription addAttentionDoctor(String doctorId, ResonseObserver<ResultResponse<AddAttention>> observer) {
        // The doctorId is passed on as the id of the doctor to follow, despite the interface
        // naming it attentionId.
        return ClinicDao.attentiondoctoraddv1(doctorId).subscribe(observer);
    }

    @Override
    public Subscription cancelAttentionDoctor(String attentionid, ResonseObserver<ResultResponse<EmptyEntity>> observer) {
        return ClinicDao.attentiondoctordeletev2(attentionid).subscribe(observer);
    }

    @Override
    public Subscription loadShareInfo(String doctorId, ResonseObserver<ResultResponse<OrderShareEntity>> observer) {
        return ClinicDao.getsharedoctorinfo(doctorId).subscribe(observer);
    }

    @Override
    public Observable<ServiceInfoZip> loadServiceInfo(String serviceid) {
        // zip waits for both requests and emits one combined item. If either response or its body
        // is null, it emits null, so subscribers must handle a null ServiceInfoZip. An error in
        // either request ends the stream.
        return Observable.zip(OrderDao.servicedescriptionv2(serviceid), OrderDao.whetherorderservicev2(serviceid),
                new Func2<ResultResponse<DoctorServiceDescriptionEntity>, ResultResponse<DoctorServiceStatusResEntity>, ServiceInfoZip>() {
                    @Override
                    public ServiceInfoZip call(ResultResponse<DoctorServiceDescriptionEntity> response1, ResultResponse<DoctorServiceStatusResEntity> response2) {
                        if (response1 != null && response1.t != null && response2 != null && response2.t != null) {
                            return new ServiceInfoZip(response1.t, response2.t);
                        }
                        return null;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ConsultEntity>> getLocMessageData(Context context, String doctorid) {
        // Returns the DAO observable as it is, with no scheduler applied here.
        return ClinicDao.getMessageData(context, doctorid);
    }

    @Override
    public void payFree(BaseActivity activity, String transationno, OrderPaymentUtil.OnPayCallBackListener paycallback) {
        // Creates a new OrderPaymentUtil bound to the given activity on every call.
        new OrderPaymentUtil(activity).payFree(transationno, paycallback);
    }
}
