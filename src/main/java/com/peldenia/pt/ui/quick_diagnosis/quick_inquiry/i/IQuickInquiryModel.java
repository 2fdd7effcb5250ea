package com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.i;

import android.content.Context;

import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.entities.guide.GuidanceOrderEntity;

import java.util.List;

import rx.Subscription;

/**
 * 闪电快问快答
 *
 */
public interface IQuickInquiryModel {

    /**
     * 初始化数据
     * @return
     */
    Subscription loadSeviceData();

    /**
     * 提交数据
     * @return
     */
    Subscription loadCommitInfo(Context context, GuidanceOrderEntity oEntity, List<String> photos, int netCount);

    /**
     * 获取本地缓存的就诊人
     * @return
     */
    Patient getLocalPatient();

    /**
     * 删除本地患者信息
     */
    void deleteLocalPatient();

    /**
     * 更新患者信息
     * @return
     */
    Subscription updatePatient();
}
