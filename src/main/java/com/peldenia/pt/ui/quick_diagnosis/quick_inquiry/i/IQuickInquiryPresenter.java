package com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.i;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.guide.AskInitEntity;
import com.peldenia.pt.entities.guide.GuidanceOrderEntity;
import com.peldenia.pt.ui.LoadState;

import java.util.List;

public interface IQuickInquiryPresenter {

    /**
     * 初始化数据
     */
    void loadInitData();

    /**
     * 获取上下文Context
     * @return
     */
    Context getContext();

    /**
     * 获取id
     * @return
     */
    String getUserId();

    /**
     * 获取患者
     * @return
     */
    Patient getPatient();

    /**
     * 设置页面初始化数据
     * @param entity
     */
    void setInitData(@NonNull AskInitEntity entity);

    /**
     * 更新页面状态
     * @param state
     */
    void loadState(LoadState state);

    /**
     * 初始化转诊单数据
     * @param extra
     */
    void initTransOrderData(Parcelable extra);

    /**
     * 判断是否是转诊单
     * @return
     */
    boolean isTransOrder();

    /**
     * 获取转诊单图片列表
     * @return
     */
    List<String> getTransOrderPics(int MAX_PHOTOS_NUM);

    /**
     * 获取转诊单内容
     * @return
     */
    String getTransOrderContent();

    /**
     * 提交快速转诊单
     */
    void commitQuickOrder();

    /**
     * 获取完整commit实体
     * @return
     */
    GuidanceOrderEntity getGuidanceOrder();

    /**
     * 设置当前选择的就诊人
     * @param patient
     */
    void setPatient(Patient patient);

    /**
     * 提交或者跳转成功后刷新界面
     */
    void clearUIData();

    /**
     * 提交成功后 跳转支付页面
     */
    void jumpToPayPage(DoctorServiceStatusResEntity doctorServiceStatusResEntity);

    /**
     * 设置返回结果
     * @param resultOk
     */
    void setResult(int resultOk);

    /**
     * 提交请求时的状态
     * @param loading
     */
    void commitState(LoadState loading);

    /**
     * Number of leading entries in the view's url list that are already network images; the
     * remaining entries are local files. It is set from the transfer order pictures and passed to
     * the commit request as netCount.
     */
    int getNetPicNum();

    /**
     * Must be updated whenever the front of the url list changes, or the adapter and the commit
     * will split remote and local entries at the wrong index.
     */
    void setNetPicNum(int num);

    /**
     * 比对本地存储的就诊人与刚才删除的是否为同一个，如果是删除本地存储
     * @param patient
     */
    void compareLocalPatient(Patient patient);

    /**
     * 重新刷新就诊人数据
     */
    void reFreshPatient();

    /**
     * 就诊人更新数据，刷新界面数据
     */
    void updatePatientInterface();
}
