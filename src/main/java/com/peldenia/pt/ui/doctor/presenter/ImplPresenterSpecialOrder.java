/*
 * Runs the order screen for a clinic's special consultation. The caller first injects the service
 * description, the purchase status and the service. commit then either sends an already-bought
 * consultation to payment or chat, or submits a new order for the chosen patient. After a
 * successful submit, a local consultation record is saved, and then a free clinic is paid through
 * the model while a paid one opens the payment page. Subscriptions for most model calls are handed
 * to the view, and results come back as view calls.
 */
package com.peldenia.pt.ui.doctor.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.norrivia.android.consultation.pt.api.PatientDao;
import com.norrivia.app.utils.DateUtils;
import com.norrivia.app.utils.LogDebug;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.doctor.DoctorOrderPhotoReqEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.doctor.OrderInfoEntity;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.entity.user.Service;
import com.peldenia.pt.ui.doctor.model.IModelSpecialOrder;
import com.peldenia.pt.ui.doctor.model.ImplModelSpecialOrder;
import com.peldenia.pt.ui.doctor.view.IViewSpecialOrder;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.utils.OrderPaymentUtil;
import com.peldenia.pt.utils.PrefUtils;

import dt.peldenia.com.basemodule.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observer;

/**
 * 诊所订单
 */
public class ImplPresenterSpecialOrder implements IPresenterSpecialOrder {
    private IViewSpecialOrder iView;
    private IModelSpecialOrder iModel;
    /**
     * Set by setDescriptionEntity; commit does nothing while it is null, and its isbuy value picks
     * which branch commit takes.
     */
    private DoctorServiceDescriptionEntity mDescription;
    /**
     * Read by commit only when the description's isbuy is not "0"; a null value there is not
     * guarded.
     */
    private DoctorServiceStatusResEntity mStatus;
    private Service mService;
    /**
     * Holds the order returned by the last successful commit; its rid is used after the local
     * save, for the free payment or the payment page.
     */
    private DoctorServiceStatusResEntity statusRes;
    /**
     * Shared by every deletePatient call; a successful result only asks the view to refresh, and
     * errors go through the base observer.
     */
    private Observer<Object> mDeleteObserver = new ResonseObserver<Object>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(Object o) {
            iView.refresh();
        }
    };


    public ImplPresenterSpecialOrder(IViewSpecialOrder iView) {
        this.iView = iView;
        // The model is built here rather than injected, so every presenter instance has its own
        // model.
        iModel = new ImplModelSpecialOrder();
    }

    @Override
    public void setDescriptionEntity(DoctorServiceDescriptionEntity descriptionEntity) {
        mDescription = descriptionEntity;
    }

    @Override
    public void setStatusEntity(DoctorServiceStatusResEntity statusEntity) {
        mStatus = statusEntity;
    }

    @Override
    public void setService(Service service) {
        mService = service;
    }

    @Override
    public DoctorServiceDescriptionEntity getDescriptionEntity() {
        return mDescription;
    }

    @Override
    public void deletePatient(Patient patient) {
        // This subscription is not handed to the view through addSubscription, unlike the
        // presenter's other calls.
        PatientDao.pmypatientsdelete(patient).subscribe(mDeleteObserver);
    }

    @Override
    public void getPatient() {
        // The patient list is passed straight to the view; errors fall through to the base
        // observer.
        iView.addSubscription(iModel.getPatient().subscribe(new ResonseObserver<List<Patient>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(List<Patient> patients) {
                iView.setPatientListUI(patients);
            }
        }));
    }

    /**
     * Returns early when the patient or the description is missing, so nothing is shown to the
     * user in that case.
     */
    @Override
    public void commit(final Context context, Patient patient) {
        if (patient == null || mDescription == null) {
            return;
        }
        // Any isbuy other than "0" means the consultation is already taken, so mStatus decides
        // what happens and no new order is sent.
        if (!"0".equals(mDescription.getIsbuy())) {
            //判断此人是否有未支付的订单
            String status = mStatus.getStatus();
            if ("1".equals(status)) {
                //有未支付的订单
                iView.showToast("您还有未支付的订单...");
                iView.gotoPayActivity(mStatus.getRid(), mService);
            } else if ("2".equals(status)) {
                //跳转到订单的聊天页
                if (mStatus.getServicedetailid() != null && mStatus.getServicedetailid().length > 0) {
                    // The session id format is the doctor user id, then "&", then the first
                    // service detail id, which matches the session id saved with a new order.
                    LogDebug.d("sessionId=" + mDescription.getDoctoruserid() + "&" + mStatus.getServicedetailid()[0]);
                    gotoChat(context, mStatus.getServicedetailid()[0]);
                } else {
                    iView.showToast("订单不够具体");
                }
            } else {
                iView.showToast("不能购买,该咨询已售完");
            }
            return;
        }
        // A patient marked as self (isself "1") needs name, birthday and sex before ordering; if
        // any is empty, the info form opens and no order is sent.
        if ("1".equals(patient.getIsself())) {
            if (TextUtils.isEmpty(patient.getName())
                    || TextUtils.isEmpty(patient.getBirthday())
                    || TextUtils.isEmpty(patient.getSex())) {
                iView.gotoInfoAddActivity(patient);
                return;
            }
        }
        // The dialog stays open until CommitResponseObserver or the free-payment callback hides
        // it.
        iView.showProgressDialog("订单正在提交中...");
        final String agenteid = UserManager.getInstance().getUser().getUserid();
        DoctorOrderPhotoReqEntity entity = new DoctorOrderPhotoReqEntity();
        entity.setRid(mDescription.getRid());
        entity.setPrice(mDescription.getPrice());
        entity.setPatientage(patient.getAge());
        // A patient with an rid is sent by id only; otherwise name, sex and age are sent instead,
        // and age is set in both cases.
        if (!TextUtils.isEmpty(patient.getRid())) {
            entity.setPatientid(patient.getRid());
        } else {
            entity.setPatientname(patient.getName());
            entity.setPatientsex(patient.getSex());
            entity.setPatientage(patient.getAge());
        }
        entity.setAgentid(agenteid);
        // The submit time, not the response time, becomes the date of the local record.
        final String time = DateUtils.DATE_FORMAT_12.get().format(new Date());
        iView.addSubscription(iModel.commit(entity).subscribe(new CommitResponseObserver(context, patient, time)));
    }

    /**
     * Handles the commit response and carries the context, patient and submit time that the local
     * record needs.
     */
    private class CommitResponseObserver extends ResonseObserver<ResultResponse<DoctorServiceStatusResEntity>> {
        private Context context;
        private Patient patient;
        private String time;

        public CommitResponseObserver(final Context context, Patient patient, String time) {
            this.context = context;
            this.patient = patient;
            this.time = time;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // On a transport error the user sees a failure toast and the dialog is hidden, so the
            // screen is not left blocked.
            super.onError(e);
            iView.showToast("订单提交失败!");
            iView.hideProgressDialog();
        }

        @Override
        public void onNext(ResultResponse<DoctorServiceStatusResEntity> response) {
            // Success requires code "000" and a non-null body; any other code shows the server
            // message and hides the dialog.
            if ("000".equals(response.code) && response.t != null) {
                PrefUtils.putString(context, "com.peldenia.pt.ui.doctor.isAttention", "arg_change");
                statusRes = response.t;
                //保存本地
                List<ConsultEntity> consultEntities = null;
                // When the description is null, the list stays null and is still passed to
                // saveToLocService.
                if (mDescription != null) {
                    consultEntities = new ArrayList<ConsultEntity>();
                    ConsultEntity consultEntity = new ConsultEntity();
                    // The session fields are set only when at least one service detail id came
                    // back; for example, doctor user id "d1" and detail id "s9" give session id
                    // "d1&s9".
                    if (response.t.getServicedetailid() != null && response.t.getServicedetailid().length > 0) {
                        String timestamp = String.valueOf(System.currentTimeMillis());
                        consultEntity.setTimestamp(timestamp);
                        consultEntity.setSessionid(mDescription.getDoctoruserid() + "&" + response.t.getServicedetailid()[0]);
                        consultEntity.setServicedetailid(response.t.getServicedetailid()[0]);
                    }
                    consultEntity.setDoctoruserid(mDescription.getDoctoruserid());
                    consultEntity.setDoctorid(mDescription.getDoctorid());
                    consultEntity.setDoctorname(mDescription.getDoctorname());
                    consultEntity.setDoctorphoto(mDescription.getPhoto());
                    consultEntity.setTitle(mDescription.getTitle());
                    // A new record starts with service status "0", not commented, and catalog
                    // "specialty".
                    consultEntity.setServicestatus("0");
                    consultEntity.setIscomment("0");
                    consultEntity.setCatalogcode("specialty");
                    consultEntity.setDate(time);
                    if (patient != null) {
                        consultEntity.setPatientname(patient.getName());
                        consultEntity.setPatientid(patient.getRid());
                    }
                    consultEntity.setUserid(UserManager.getInstance().getUser().getUserid());
                    consultEntities.add(consultEntity);
                }

                // The free or paid choice is made only after the local save reports success.
                iView.addSubscription(iModel.saveToLocService(context, consultEntities).subscribe(new ResonseObserver<EmptyEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(EmptyEntity emptyEntity) {
                        // A free clinic completes through payFree, which casts the view to
                        // BaseActivity, so the view must be one. Here the dialog stays open until
                        // that callback answers.
                        if (mService.isFreeClinics()) {//如果是免费的
                            iModel.payFree((BaseActivity) iView, statusRes.getRid(), new OnPayCallBackListener());
                        } else {
                            //跳转到支付页
                            iView.gotoPayActivity(statusRes.getRid(), mService);
                            // On the paid path the dialog is hidden at once, because no further
                            // callback follows.
                            iView.hideProgressDialog();
                        }
                    }
                }));
            } else if ("1022".equals(response.code)) {
                iView.showToast(response.msg);
                iView.hideProgressDialog();
            } else {
                iView.showToast(response.msg);
                iView.hideProgressDialog();
            }
        }
    }

    /**
     * 前往聊天页面
     */
    private void gotoChat(Context context, String servicedetailid) {
        // Loads the stored consultation records for the detail id and hands the whole list to the
        // chat screen.
        iView.addSubscription(iModel.getLocMessageData(context, servicedetailid).subscribe(new ResonseObserver<List<ConsultEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(List<ConsultEntity> consultEntities) {
                iView.gotoChatActivity(consultEntities);
            }
        }));
    }

    /**
     * 免费支付
     */
    class OnPayCallBackListener implements OrderPaymentUtil.OnPayCallBackListener {

        @Override
        public void onError(Throwable e) {
            // The progress dialog is hidden on this path and on a failed payment result.
            iView.showToast("网络异常");
            iView.hideProgressDialog();
        }

        @Override
        public void onNext(ResultResponse<EmptyEntity> resultResponse, OrderInfoEntity internetEventEntity) {
            // On success, chat opens with the first service detail id from the returned order
            // info.
            if (OrderPaymentUtil.isPaySuccess(resultResponse)) {
                iView.hideProgressDialog();
                iView.gotoChatActivity(internetEventEntity.getServicedetailid()[0]);
            } else {
                iView.showToast("网络异常");
                iView.hideProgressDialog();
            }
        }

        @Override
        public void onCompleted() {

        }
    }
}
