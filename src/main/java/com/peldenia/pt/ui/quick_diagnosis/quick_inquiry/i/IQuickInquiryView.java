package com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.i;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.entities.guide.ServiceDescription;
import com.peldenia.pt.ui.LoadState;

import java.util.List;

import rx.Subscription;

/**
 * 快速转诊
 *
 */
public interface IQuickInquiryView {

    /**
     * 添加请求
     * @param subscription
     */
    void addRxSubscription(Subscription subscription);

    /**
     * 刷新服务信息
     * @param serviceDescription
     */
    void updateServiceInfo(ServiceDescription serviceDescription);

    /**
     * 刷新患者信息
     * @param patient
     */
    void updatePatientInfo(Patient patient);

    /**
     * 加载状态刷新
     * @param state
     */
    void changeState(LoadState state);

    /**
     * 图片集合
     * @return
     */
    List<String> getUrls();

    /**
     * 通知图片变化
     */
    void notifyPic();

    /**
     * 文本内容
     * @return
     */
    @NonNull
    public String getText();

    /**
     * 提交时状态处理
     * @param loadState
     */
    void changeCommitState(LoadState loadState);

    /**
     * 获取上下文Context
     * @return
     */
    Context getContext();

    /**
     * 查看大图
     * @param position
     * @return
     */
    View.OnClickListener watchPhoto(int position);

    /**
     * 删除图片
     * @param position
     * @return
     */
    View.OnClickListener deletePhoto(int position);

    /**
     * 点击添加图片
     * @return
     */
    View.OnClickListener clickAddPhotos();

    /**
     * 设置文本输入区域
     */
    void setInputArea();

    /**
     * 设置图片区域
     */
    void setPicArea();

    /**
     * 清空文本
     */
    void clearText();

    /**
     * 获取本地云端的图片数
     * @return
     */
    int getNetPicNum();

    /**
     * 提交按钮
     * @return
     */
    View.OnClickListener clickSubmitBtn();

    /**
     * 选择患者
     * @return
     */
    View.OnClickListener selectPatient();

    /**
     * 设置转诊单信息
     */
    void setTransOrderInfo();
}
