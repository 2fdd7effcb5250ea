/*
 * Holds the quick-inquiry screen's state and sits between the view and a model it creates with
 * itself as the callback target. That state is the current patient, the service description, an
 * optional transfer order and the count of network photos. View actions go through here to the
 * model, the subscriptions the model returns are handed to the view, and model results come back
 * through setters here that update the view. When a transfer order is supplied, its patient
 * details and pictures prefill the form and its order id is carried into the submitted entity.
 */
package com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.norrivia.app.utils.ToastUtils;
import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.guide.AskInitEntity;
import com.peldenia.pt.entities.guide.GuidanceOrderEntity;
import com.peldenia.pt.entities.guide.ServiceDescription;
import com.peldenia.pt.entity.TransitionOrderToGuide;
import com.peldenia.pt.ui.LoadState;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryModel;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryPresenter;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryView;

import java.util.ArrayList;
import java.util.List;

public class QuickInquiryPresenterImpl implements IQuickInquiryPresenter {
    /*是否是转诊单来的极速快问或者快问快答界面的时候 转诊单信息为空，同步信息需判空处理*/
    private TransitionOrderToGuide orderToGuide;
    private IQuickInquiryView quickInquiryView;
    private IQuickInquiryModel quickInquiryModel;
    private Patient currentPatient;
    private ServiceDescription serviceDescription;
    /**
     * Number of photos taken from the transfer order by getTransOrderPics. The view's urls and
     * this count are sent together on commit, and clearUIData resets it to 0.
     */
    private int netPicNum = 0;

    public QuickInquiryPresenterImpl(IQuickInquiryView quickInquiryView) {
        this.quickInquiryView = quickInquiryView;
        quickInquiryModel = new QuickInquiryModelImpl(this);
    }

    @Override
    public void loadInitData() {
        quickInquiryView.addRxSubscription(quickInquiryModel.loadSeviceData());
    }

    @Override
    public Context getContext() {
        return quickInquiryView.getContext();
    }

    @Override
    public String getUserId() {
        // Falls back to the fixed id "1" when there is no UserManager instance or no user.
        return UserManager.getInstance() != null && UserManager.getInstance().getUser() != null
                ? UserManager.getInstance().getUser().getUserid() : "1";
    }

    @Override
    public Patient getPatient() {
        return currentPatient;
    }

    @Override
    public void setInitData(@NonNull AskInitEntity entity) {
        // Replaces currentPatient outright, so if this runs after initTransOrderData the patient
        // filled from the transfer order is overwritten.
        currentPatient = entity.getPatient();
        serviceDescription = entity.getServiceDescription();
        quickInquiryView.updateServiceInfo(serviceDescription);
        quickInquiryView.updatePatientInfo(currentPatient);
    }

    @Override
    public void loadState(LoadState state) {
        quickInquiryView.changeState(state);
    }

    @Override
    public void initTransOrderData(Parcelable extra) {
        // A null extra leaves orderToGuide null, which marks the screen as not a transfer order. A
        // non-null extra must be a TransitionOrderToGuide, or the cast throws ClassCastException.
        orderToGuide = (TransitionOrderToGuide) extra;
        if (isTransOrder()) {
            // Reuses an existing patient and only overwrites its name, age, birthday, sex and rid
            // from the transfer order.
            if (getPatient() == null) {
                currentPatient = new Patient();
            }
            currentPatient.setName(orderToGuide.getTransitionOrder().getName());
            currentPatient.setAge(orderToGuide.getTransitionOrder().getAge());
            currentPatient.setBirthday(orderToGuide.getTransitionOrder().getBirthday());
            currentPatient.setSex(orderToGuide.getTransitionOrder().getSex());
            currentPatient.setRid(orderToGuide.getTransitionOrder().getPatientid());
        }
    }

    @Override
    public boolean isTransOrder() {
        return orderToGuide != null;
    }

    @Override
    public List<String> getTransOrderPics(int MAX_PHOTOS_NUM) {
        List<String> photos = new ArrayList<>();
        //图片数量超过上限时做截取
        if (orderToGuide.imgs.size() > MAX_PHOTOS_NUM) {
            photos.addAll(orderToGuide.imgs.subList(0, MAX_PHOTOS_NUM));
        } else {
            photos.addAll(orderToGuide.imgs);
        }
        setNetPicNum(photos.size());
        return photos;
    }

    @Override
    public String getTransOrderContent() {
        return orderToGuide.content;
    }

    @Override
    public void commitQuickOrder() {
        // The entity is built at call time, so it reflects the text, patient and photos as they
        // are when the submit happens.
        quickInquiryView.addRxSubscription(
                quickInquiryModel.loadCommitInfo(
                        quickInquiryView.getContext(), getGuidanceOrder(),
                        quickInquiryView.getUrls(),
                        getNetPicNum()
                )
        );
    }

    /**
     * 此处根据情况对数据设置做改变
     *
     * @return
     */
    @Override
    public GuidanceOrderEntity getGuidanceOrder() {
        GuidanceOrderEntity guidanceOrderEntity = new GuidanceOrderEntity();
        guidanceOrderEntity.setAgentid(UserManager.getInstance().getUser().getUserid());
        guidanceOrderEntity.setText(quickInquiryView.getText());
        if (orderToGuide != null) {
            //如果是转诊单信息提交的快速转诊，需更改转诊订单号
            guidanceOrderEntity.setCvorderid(orderToGuide.getTransitionOrder().getCvorderid());
        }
        guidanceOrderEntity.setDeptid("");

        // Without a patient only a toast is shown; the entity is still returned without patient
        // fields, and commitQuickOrder submits it.
        if (currentPatient != null) {
            guidanceOrderEntity.setPatientid(currentPatient.getRid());
            guidanceOrderEntity.setPatientname(currentPatient.getName());
            guidanceOrderEntity.setPatientage(currentPatient.getAge());
            guidanceOrderEntity.setPatientsex(currentPatient.getSex());
        } else {
            ToastUtils.makeText(getContext(), "就诊人为空, 请重新选择");
        }

        guidanceOrderEntity.setPlace("");

        return guidanceOrderEntity;
    }

    @Override
    public void setPatient(Patient patient) {
        currentPatient = patient;
    }

    /**
     * 如果成功，将原界面的数据清除
     */
    @Override
    public void clearUIData() {
        // Clears the list returned by the view in place and zeroes netPicNum so the next photos
        // are not counted as network images. It then redraws the photos and clears the text.
        quickInquiryView.getUrls().clear();
        netPicNum = 0;
        quickInquiryView.notifyPic();
        quickInquiryView.clearText();
    }

    @Override
    public void jumpToPayPage(DoctorServiceStatusResEntity doctorServiceStatusResEntity) {
        Intent intent = new Intent(quickInquiryView.getContext(), OrderPaymentActivity.class);
        // The payment screen receives the result's rid and the fixed order type guidance.
        intent.putExtra("rid", doctorServiceStatusResEntity.getRid());
        intent.putExtra("orderType", "guidance");
        quickInquiryView.getContext().startActivity(intent);
    }

    @Override
    public void setResult(int resultOk) {
        ((Activity) quickInquiryView.getContext()).setResult(Activity.RESULT_OK);
    }

    @Override
    public void commitState(LoadState loadState) {
        quickInquiryView.changeCommitState(loadState);
    }

    @Override
    public int getNetPicNum() {
        return netPicNum;
    }

    @Override
    public void setNetPicNum(int num) {
        netPicNum = num;
    }

    /**
     * 比对本地存储的就诊人与刚才删除的是否为同一个，如果是删除本地存储
     *
     * @param patient
     */
    @Override
    public void compareLocalPatient(Patient patient) {
        if (patient != null) {
            // A null patient is ignored. Otherwise the local patient is deleted only if it exists
            // and its rid equals the given patient's rid.
            if (quickInquiryModel.getLocalPatient() != null && patient.getRid().equals(quickInquiryModel.getLocalPatient().getRid())) {
                quickInquiryModel.deleteLocalPatient();
            }
        }
    }

    /**
     * 刷新就诊人数据
     */
    @Override
    public void reFreshPatient() {
        // The model's updatePatient sets the first returned patient and then calls
        // updatePatientInterface to redraw.
        quickInquiryView.addRxSubscription(quickInquiryModel.updatePatient());
    }

    @Override
    public void updatePatientInterface() {
        quickInquiryView.updatePatientInfo(currentPatient);
    }
}
