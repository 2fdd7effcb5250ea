/*
 * Declares local caching and network calls for the home screen. Each of the six sections has a
 * save method that stores it per context and a get method that reads it back. The three network
 * calls take a response observer and return the Subscription, so the caller can cancel it.
 */
package com.peldenia.pt.ui.home.i;

import android.content.Context;

import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.live.entity.LiveDetailEntity;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.entities.doctor.DoctorRecommendEntity;
import com.peldenia.pt.entities.healthy.HealthyEntity;
import com.peldenia.pt.entities.home.AreaAndConsEntity;
import com.peldenia.pt.entities.home.HTMLImageEntity;
import com.peldenia.pt.entities.home.NewsListEntity;
import com.peldenia.pt.entity.user.ConsultDisplay;
import com.peldenia.pt.entity.user.UserSpaceBussiness;

import java.util.List;

import rx.Subscription;

public interface IHomeModel{
    void saveBannerLocal(Context context,List<NewsListEntity> list);
    void saveAreaLocal(Context context,AreaAndConsEntity entity);
    void saveNetHospitalLocal(Context context,HTMLImageEntity entity);
    void saveDoctorRecommendLocal(Context context,List<DoctorRecommendEntity> list);
    void saveHealthyLocal(Context context,List<HealthyEntity> list);
    void saveConsultDisplayLocal(Context context,ConsultDisplay entity);

    List<NewsListEntity> getBannerLocal(Context context);
    AreaAndConsEntity getAreaLocal(Context context);
    HTMLImageEntity getNetHospitalLocal(Context context);
    List<DoctorRecommendEntity> getDoctorRecommendLocal(Context context);
    List<HealthyEntity> getHealthyLocal(Context context);
    ConsultDisplay getConsultDisplayLocal(Context context);

    /**
     * 获取直播详情
     */
    Subscription obtainLiveDetail(String liveId,ResonseObserver<LiveDetailEntity> observer);

    /**
     * Fetches the user's account record, whose freetype decides which list page is opened.
     */
    Subscription obtainVipInfo(ResonseObserver<UserSpaceBussiness> observer);
    /**
     * Sends a net hospital click; the observer receives an EmptyEntity.
     */
    Subscription clickNetHospitalCount(ResonseObserver<EmptyEntity> observer);

}
