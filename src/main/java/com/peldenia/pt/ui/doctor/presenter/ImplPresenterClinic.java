/*
 * Presenter for the doctor clinic screen: it asks IModelClinic for clinic, share and service info
 * and for attention changes, then pushes the results to IViewClinic, registering each request's
 * subscription with the view. setDoctorId must be called before loadData, which fills clinicInfo.
 * Attention toggles, service clicks, back and evaluation then read or change that cached entity.
 * Service clicks are routed by service code, with gotoOrderPage and loadServiceInfo deciding by
 * service and purchase status. A response counts as successful only when its code is "000".
 */
package com.peldenia.pt.ui.doctor.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norrivia.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.doctor.OrderInfoEntity;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.entity.order.OrderShareEntity;
import com.peldenia.pt.entity.user.AddAttention;
import com.peldenia.pt.entity.user.ClinicInfoEntity;
import com.peldenia.pt.entity.user.Service;
import com.peldenia.pt.entity.user.ServiceInfoZip;
import com.peldenia.pt.ui.doctor.model.IModelClinic;
import com.peldenia.pt.ui.doctor.model.ImplModelClinic;
import com.peldenia.pt.ui.doctor.view.IViewClinic;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.utils.AnimatorUtils;
import com.peldenia.pt.utils.LogDebug;
import com.peldenia.pt.utils.OrderPaymentUtil;
import com.peldenia.pt.utils.PrefUtils;

import dt.peldenia.com.basemodule.base.BaseActivity;

import java.util.List;

public class ImplPresenterClinic implements IPresenterClinic {

    private IViewClinic iView;
    private IModelClinic iModel;
    /**
     * Last clinic info from a successful loadData; attention callbacks edit its isattention,
     * relaid and patientnum in place, and onBackClick returns those values.
     */
    private ClinicInfoEntity clinicInfo;
    /**
     * Only set by setRegisterDate and passed unchanged to the register page.
     */
    private String                          registerDate;
    /**
     * Must be non-empty before loadData or loadDataForAttention, which otherwise show a toast
     * instead of making a request.
     */
    private String                          doctorId;
    /**
     * Attention flag as first loaded, set only by a load that finds it still empty, so add or
     * cancel results can be compared with the state the screen opened with.
     */
    private String                          beforeAttention;

    public ImplPresenterClinic(IViewClinic iViewClinic){
        this.iView = iViewClinic;
        // The model is created here, so each presenter gets its own ImplModelClinic.
        iModel = new ImplModelClinic();
    }

    @Override
    public void loadData() {
        // Only the full load shows the loading view; clinicObserver hides it on success, server
        // error and onError.
        iView.showLoadingView();
        loadData(clinicObserver);
    }

    @Override
    public void loadDataForAttention() {
        // Refreshes only the attention flag, with no loading view; attentionObserver writes into
        // clinicInfo, so an earlier loadData must have filled it.
        loadData(attentionObserver);
    }

    private void loadData(ResonseObserver<ResultResponse<ClinicInfoEntity>> observer) {
        // With no doctor id no request is made, and hiding the loading view here takes down the
        // spinner shown by loadData.
        if(TextUtils.isEmpty(doctorId)) {
            iView.showToast("doctorId null");
            iView.hideLoadingView();
        } else {
            iView.addSubscription(iModel.loadClinicInfo(doctorId, observer));
        }
    }

    /**
     * One instance reused for every full load: on success it caches the entity, captures
     * beforeAttention and renders the clinic UI, otherwise it toasts the server message.
     */
    private ResonseObserver<ResultResponse<ClinicInfoEntity>> clinicObserver = new ResonseObserver<ResultResponse<ClinicInfoEntity>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            iView.hideLoadingView();
        }

        @Override
        public void onNext(ResultResponse<ClinicInfoEntity> response) {
            if("000".equals(response.code)) {
                clinicInfo = response.t;
                // Only the first non-empty flag is kept: opening with "0" and reloading after an
                // add still leaves beforeAttention at "0".
                if(response.t != null && TextUtils.isEmpty(beforeAttention)) {
                    beforeAttention = response.t.getIsattention();
                }
                iView.setClinicInfoUI(response.t);
            } else {
                iView.showToast(response.msg);
            }
            iView.hideLoadingView();
        }
    };

    /**
     * Partial refresh: on success with a body it copies only isattention into the cached entity
     * and redraws the attention state; other responses change nothing.
     */
    private ResonseObserver<ResultResponse<ClinicInfoEntity>> attentionObserver = new ResonseObserver<ResultResponse<ClinicInfoEntity>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            iView.hideLoadingView();
        }

        @Override
        public void onNext(ResultResponse<ClinicInfoEntity> response) {
            if("000".equals(response.code) && response.t != null) {
                clinicInfo.setIsattention(response.t.getIsattention());
                iView.setAttentionUI(isAttention());
            }
        }
    };

    @Override
    public void toggleAttention(Context context, View v) {
        // Nothing happens until clinic info with a known attention flag is loaded.
        if(clinicInfo == null || TextUtils.isEmpty(clinicInfo.getIsattention())) {
            return;
        }
        // The pulse plays on the tapped view even when the user is then sent to login.
        AnimatorUtils.startPulseAnimator(v);
        if(!LoginHelper.isLogin()) {
            iView.gotoLoginPage();
        } else {
            // Flag "0" adds attention at once, flag "1" only asks the view for a confirmation
            // dialog, and any other value does nothing.
            if("0".equals(clinicInfo.getIsattention())) {
                addAttentionDoctor(context);
            } else if("1".equals(clinicInfo.getIsattention())) {
                iView.showCancelAttentionDialog();
            }
        }
    }

    @Override
    public void addAttentionDoctor(final Context context) {
        // On success the attention flag, relaid and count in clinicInfo are updated locally
        // instead of being reloaded.
        iView.addSubscription(iModel.addAttentionDoctor(doctorId, new ResonseObserver<ResultResponse<AddAttention>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                iView.showToast("添加关注失败");
            }

            @Override
            public void onNext(ResultResponse<AddAttention> response) {
                if("000".equals(response.code)) {
                    // "true" is written under "ischange" on every successful add.
                    PrefUtils.putString(context, "ischange", "true");
                    int pNum = 0;
                    if(clinicInfo != null) {
                        clinicInfo.setIsattention("1");
                        // The isAttention pref gets "arg_change" only when the new flag differs
                        // from beforeAttention. Opened with "0", an add writes "arg_change"; a
                        // later cancel back to "0" writes an empty value, so the pref tracks the
                        // net change since opening.
                        if(!TextUtils.isEmpty(beforeAttention) && !beforeAttention.equals(clinicInfo.getIsattention())) {
                            PrefUtils.putString(context, "com.peldenia.pt.ui.doctor.isAttention", "arg_change");
                        } else {
                            PrefUtils.putString(context, "com.peldenia.pt.ui.doctor.isAttention", "");
                        }
                        if(response.t != null) {
                            // Keeps the attention id from the response, which
                            // cancelAttentionDoctor later sends as relaid.
                            clinicInfo.setRelaid(response.t.getAttentid());
                        }
                        // The count falls back to 0 when it is empty or not a number: "12" becomes
                        // "13", and "abc" becomes "1".
                        String attentionNum = clinicInfo.getPatientnum();
                        if(!TextUtils.isEmpty(attentionNum)) {
                            try {
                                pNum = Integer.parseInt(attentionNum);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    clinicInfo.setPatientnum("" + (pNum + 1));
                    iView.setAttentionUI(true);
                    iView.showToast("添加关注成功");
                } else {
                    iView.showToast("添加关注失败");
                }
            }
        }));
    }

    @Override
    public void cancelAttentionDoctor(final Context context) {
        // Sends the cached relaid, so clinicInfo must be loaded first; mirrors addAttentionDoctor
        // with flag "0" and a decremented count.
        iView.addSubscription(iModel.cancelAttentionDoctor(clinicInfo.getRelaid(), new ResonseObserver<ResultResponse<EmptyEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                iView.showToast("取消关注失败");
            }

            @Override
            public void onNext(ResultResponse<EmptyEntity> response) {
                if("000".equals(response.code)) {
                    PrefUtils.putString(context, "ischange", "true");
                    int pNum = 0;
                    if(clinicInfo != null) {
                        clinicInfo.setIsattention("0");
                        if(!TextUtils.isEmpty(beforeAttention) && !beforeAttention.equals(clinicInfo.getIsattention())) {
                            PrefUtils.putString(context, "com.peldenia.pt.ui.doctor.isAttention", "arg_change");
                        } else {
                            PrefUtils.putString(context, "com.peldenia.pt.ui.doctor.isAttention", "");
                        }
                        // Same parsing as in the add path: "12" becomes "11".
                        String attentionNum = clinicInfo.getPatientnum();
                        if(!TextUtils.isEmpty(attentionNum)) {
                            try {
                                pNum = Integer.parseInt(attentionNum);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    clinicInfo.setPatientnum("" + (pNum - 1));
                    iView.setAttentionUI(false);
                    iView.showToast("取消关注成功");
                } else {
                    iView.showToast("取消关注失败");
                }
            }
        }));
    }

    @Override
    public void loadShareInfo() {
        // No doctorId check is made here; shareObserver hides the loading view on every outcome.
        iView.showLoadingView();
        iView.addSubscription(iModel.loadShareInfo(doctorId, shareObserver));
    }

    @Override
    public boolean isAttention() {
        // True only for loaded info whose flag is exactly "1"; null info or any other flag reads
        // as false.
        return clinicInfo != null && "1".equals(clinicInfo.getIsattention());
    }

    private ResonseObserver<ResultResponse<OrderShareEntity>> shareObserver =
            new ResonseObserver<ResultResponse<OrderShareEntity>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            iView.hideLoadingView();
        }

        @Override
        public void onNext(ResultResponse<OrderShareEntity> response) {
            if("000".equals(response.code)) {
                iView.showShareBoard(response.t);
            } else {
                iView.showToast(response.msg);
            }
            iView.hideLoadingView();
        }
    };

    @Override
    public boolean checkIsOpenService(Service service) {
        boolean r = false;
        // Open means status "1". A null service or any other status returns false and also shows a
        // toast, so callers do not toast again.
        if(service != null && "1".equals(service.getStatus())) {
            r = true;
        } else {
            iView.showToast("医生未开通服务");
        }
        return r;
    }

    @Override
    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    public void setRegisterDate(String date) {
        this.registerDate = date;
    }

    @Override
    public void onServiceItemClick(BaseActivity context, Service item) {
        // Null items are ignored, and a logged-out user is sent to login before any routing.
        if(item == null) {
            return;
        }
        if(!LoginHelper.isLogin()) {
            iView.gotoLoginPage();
            return;
        }

        // Routing is by service code; codes not matched below cause no action.
        String stype = item.getCode();
        String isclinic = item.getIsclinic();
        boolean openService = "1".equals(item.getStatus());
        if("specialty".equals(stype)) {
            gotoOrderPage(context, item);
        } else if("freeservice".equals(stype)) {
            // For the VIP free clinic, a closed service or a VIP user goes to gotoOrderPage, which
            // shows the closed message or loads service info. An open service for a non-VIP user
            // opens the VIP page with the clinic's vip url.
            if("1".equals(isclinic)) {//vip
                if(!openService || "1".equals(clinicInfo.getIsvip())) {
                    gotoOrderPage(context, item);
                } else {
                    String url = clinicInfo == null ? null : clinicInfo.getVipurl();
                    iView.gotoVipPage(url);
                }
            } else if("0".equals(isclinic)) {//free
                gotoOrderPage(context, item);
            }
        } else if("video".equals(stype)) {
            gotoOrderPage(context, item);
        } else if("register".equals(stype)) {
            // Register needs an open service and passes the clinic's hospital id along with the
            // stored register date.
            if(checkIsOpenService(item)) {
                iView.gotoRegisterPage(doctorId, clinicInfo.getHospitalid(), registerDate);
            }
        } else if("consultationentrust".equals(stype)) {
            // Entrust opens with no status check, using the service price and doctor id and the
            // clinic name.
            iView.gotoEntrustPage(item.getActualprice(), clinicInfo.getName(), item.getDoctorid());
        } else if("oncall".equals(stype)) {
            // Both phone services need a doctor id and an open service, and pass the service rid
            // to their page.
            if(!TextUtils.isEmpty(doctorId) && checkIsOpenService(item)){
                String serviceid = item.getRid();
                iView.gotoRlphonePage(serviceid);
            }
        } else if("reservationCall".equals(stype)) {
            if(!TextUtils.isEmpty(doctorId) && checkIsOpenService(item)) {
                String serviceid = item.getRid();
                iView.gotoReservePhonePage(serviceid);
            }
        } else if("onlineclinic".equals(stype)) {
            //门诊
            if(checkIsOpenService(item)) {
                gotoOrderPage(context, item);
            }
        }
    }

    /**
     * Callback for free services paid through iModel.payFree. A successful payment opens the chat
     * for the order's first service detail id; any failure shows a toast.
     */
    class OnPayCallBackListener implements OrderPaymentUtil.OnPayCallBackListener {
        @Override
        public void onError(Throwable e) {
            iView.showToast("网络异常");
        }

        @Override
        public void onNext(ResultResponse<EmptyEntity> response, OrderInfoEntity order) {
            if (OrderPaymentUtil.isPaySuccess(response)) {
                //免费服务，支付成功
                iView.gotoChatActivity(order.getServicedetailid()[0]);
            } else {
                iView.showToast("网络异常");
            }
        }

        @Override
        public void onCompleted() {

        }
    }

    /**
     * Decides by service status. "1" loads service info to continue, "2" shows a message picked by
     * code and isclinic, and any other status shows a not-opened message that is more specific for
     * known codes.
     */
    private void gotoOrderPage(BaseActivity context, Service service) {
        if(service == null) {
            iView.showToast("service null");
            LogDebug.e("===> service null");
            return;
        }

        if(!LoginHelper.isLogin()) {
            iView.gotoLoginPage();
            return;
        }
        if("1".equals(service.getStatus())) {
            //显示订购信息
            loadServiceInfo(context, service);
        } else if("2".equals(service.getStatus())){
            // Starts empty, so under status "2" an unmatched code shows no toast at all.
            String msg = "";
            if("specialty".equals(service.getCode())) {
                msg = "图文咨询服务卖光了";
            } else if("rlphone".equals(service.getCode())) {
                msg = "电话咨询服务卖光了";
            } else if("video".equals(service.getCode())) {
                msg = "视频咨询服务卖光了";
            } else if("freeservice".equals(service.getCode())) {
                if("1".equals(service.getIsclinic())) {
                    msg = "会员义诊服务卖光了";
                } else if("0".equals(service.getIsclinic())) {
                    msg = "免费义诊服务卖光了";
                }
            }
            if(!TextUtils.isEmpty(msg)) {
                iView.showToast(msg);
            }
        } else {
            // Starts from a generic message, so every status other than "1" and "2" shows some
            // toast.
            String msg = "医生未开通服务";
            if("specialty".equals(service.getCode())) {
                msg = "医生未开通图文咨询服务";
            } else if("rlphone".equals(service.getCode())) {
                msg = "医生未开通电话咨询服务";
            } else if("video".equals(service.getCode())) {
                msg = "医生未开通视频咨询服务";
            } else if("freeservice".equals(service.getCode())) {
                if("1".equals(service.getIsclinic())) {
                    msg = "医生未开通会员义诊服务";
                } else if("0".equals(service.getIsclinic())) {
                    msg = "医生未开通免费义诊服务";
                }
            }
            if(!TextUtils.isEmpty(msg)) {
                iView.showToast(msg);
            }
        }
    }

    /**
     * Fetches the description and status together as one ServiceInfoZip and branches on the
     * purchase status; every path through onNext hides the loading view.
     */
    private void loadServiceInfo(final BaseActivity context, final Service service) {
        final String serviceid = service.getRid();
        iView.showLoadingView();
        iView.addSubscription(iModel.loadServiceInfo(serviceid).subscribe(new com.norrivia.base.api.ResonseObserver<ServiceInfoZip>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                iView.hideLoadingView();
            }

            @Override
            public void onNext(ServiceInfoZip serviceInfoZip) {
                if(serviceInfoZip == null) {
                    iView.showToast("获取服务信息失败！");
                    iView.hideLoadingView();
                    return;
                }
                DoctorServiceDescriptionEntity descriptionEntity = serviceInfoZip.getDoctorServiceDescriptionEntity();
                DoctorServiceStatusResEntity statusEntity = serviceInfoZip.getDoctorServiceStatusResEntity();
                //判断当用户购买状态；1=全新；2=已有订单待沟通；0=新的订单
                String status = statusEntity.getStatus();
                // New purchase: free clinics are paid at once through payFree with the status rid,
                // and other services go to the pay page with the rid and description code.
                if("1".equals(status)) {
                    //免费服务直接支付
                    if (service.isFreeClinics()) {
                        iModel.payFree(context, statusEntity.getRid(), new OnPayCallBackListener());
                    } else {
                        iView.gotoPayPage(statusEntity.getRid(), descriptionEntity.getCode(), service);
                    }
                } else if("2".equals(status)) {
                    // An existing order resumes chat with its first service detail id; when there
                    // is none, a toast is shown instead.
                    if(statusEntity.getServicedetailid() != null && statusEntity.getServicedetailid().length > 0) {
                        LogDebug.d("sessionId=" + descriptionEntity.getDoctoruserid() + "&" + statusEntity.getServicedetailid()[0]);
                        gotoChat(context, statusEntity.getServicedetailid()[0]);
                    } else {
                        iView.showToast("订单不够具体");
                    }
                } else if("0".equals(status)) {
                    // Status "0" opens the order page; any other status only hides the loading
                    // view.
                    iView.gotoOrderPage(serviceid, descriptionEntity, statusEntity, service);
                }
                iView.hideLoadingView();
            }
        }));
    }

    /**
     * Reads the local messages for the service detail id and opens the chat page with that list;
     * errors only reach the base observer.
     */
    private void gotoChat(Context context, String servicedetailid) {
        iView.addSubscription(iModel.getLocMessageData(context, servicedetailid)
                .subscribe(new com.norrivia.base.api.ResonseObserver<List<ConsultEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<ConsultEntity> list) {
                        iView.gotoChatPage(list);
                    }
                }));
    }

    @Override
    public void onBackClick() {
        // Returns RESULT_OK with the current attention flag, count, relaid, doctor id and clinic
        // status when info is loaded; "CLINIC" is set to true even when no info was loaded.
        Intent i = new Intent();
        if(clinicInfo != null) {
            i.putExtra("result", clinicInfo.getIsattention());
            i.putExtra("num", clinicInfo.getPatientnum());
            i.putExtra("relaid", clinicInfo.getRelaid());
            i.putExtra("doctorId", doctorId);
            i.putExtra("clinicstatus", clinicInfo.getClinicstatus());
        }
        i.putExtra("CLINIC", true);
        iView.goBack(Activity.RESULT_OK, i);
    }

    @Override
    public void onEvaluationClick() {
        // Needs both loaded info and its comment, because the score and percent come from that
        // comment.
        if(clinicInfo != null && clinicInfo.getComment() != null) {
            iView.gotoEvaluationPage(doctorId, clinicInfo.getComment().getScore(), clinicInfo.getComment().getPercent());
        } else {
            iView.showToast("无法获取信息");
        }
    }

}
