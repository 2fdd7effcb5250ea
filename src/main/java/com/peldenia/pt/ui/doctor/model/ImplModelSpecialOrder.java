package com.peldenia.pt.ui.doctor.model;

import android.content.Context;

import com.norrivia.consulation.entities.Patient;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.api.ClinicDao;
import com.peldenia.pt.api.GuidanceDao;
import com.peldenia.pt.api.OrderDao;
import com.peldenia.pt.db.ConsultDao;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.doctor.DoctorOrderPhotoReqEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.utils.OrderPaymentUtil;
import com.peldenia.pt.utils.PrefUtils;

import dt.peldenia.com.basemodule.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements IModelSpecialOrder. Patient, order-commit and message-reading calls return DAO
 * observables unchanged. saveToLocService writes chat records to the local database on the io
 * scheduler and sets two preference flags. payFree delegates to a new OrderPaymentUtil.
 */
public class ImplModelSpecialOrder implements IModelSpecialOrder {
    @Override
    public Observable<List<Patient>> getPatient() {
        return GuidanceDao.pmypatients();
    }

    @Override
    public Observable<ResultResponse<DoctorServiceStatusResEntity>> commit(DoctorOrderPhotoReqEntity request) {
        return OrderDao.orderspecialtygenerationv2(request);
    }

    @Override
    public Observable<EmptyEntity> saveToLocService(final Context context, List<ConsultEntity> list) {

        // Copies the input so that later changes to the caller's list do not change what is saved;
        // a null list saves nothing.
        final List<ConsultEntity> consultEntities = new ArrayList<>();
        if (list != null) {
            consultEntities.addAll(list);
        }

        // Nothing runs until the observable is subscribed. Each subscription opens the database,
        // inserts the copied records, sets the "ischange" and "isorder" preferences to "true",
        // then emits one EmptyEntity on the main thread.
        return Observable.create(new Observable.OnSubscribe<EmptyEntity>() {
            @Override
            public void call(Subscriber<? super EmptyEntity> subscriber) {
                //保存在本地
                ConsultDao messageDao = new ConsultDao(context);
                messageDao.openDatabase();
                messageDao.inserts(consultEntities);
                PrefUtils.putString(context, "ischange", "true");
                PrefUtils.putString(context, "isorder", "true");
                subscriber.onNext(new EmptyEntity());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ConsultEntity>> getLocMessageData(Context context, String doctorid) {
        return ClinicDao.getMessageData(context, doctorid);
    }

    @Override
    public void payFree(BaseActivity activity, String transationno, OrderPaymentUtil.OnPayCallBackListener paycallback) {
        new OrderPaymentUtil(activity).payFree(transationno, paycallback);
    }
}
