/*
 * Caches the home screen's sections as JSON strings in preferences through Gson, and wraps three
 * network calls. Each save method serializes one section under its own key, and the matching get
 * method parses it back. When nothing usable is stored, a get method falls back to a new empty
 * list or entity, so callers never receive null. A save and its get must use the same type, since
 * the stored JSON is read back with that type's TypeToken.
 */
package com.peldenia.pt.ui.home.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.live.api.LiveDao;
import com.norrivia.live.entity.LiveDetailEntity;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.api.SetDao;
import com.peldenia.pt.api.UserDao;
import com.peldenia.pt.entities.doctor.DoctorRecommendEntity;
import com.peldenia.pt.entities.healthy.HealthyEntity;
import com.peldenia.pt.entities.home.AreaAndConsEntity;
import com.peldenia.pt.entities.home.HTMLImageEntity;
import com.peldenia.pt.entities.home.NewsListEntity;
import com.peldenia.pt.entity.user.ConsultDisplay;
import com.peldenia.pt.entity.user.UserSpaceBussiness;
import com.peldenia.pt.ui.home.i.IHomeModel;

import dt.peldenia.com.basemodule.util.PrefUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImplHomeModel implements IHomeModel {
    /**
     * One preference key per cached section; changing a key leaves the old entry unread, so the
     * matching get returns its empty default until the next save.
     */
    private static final String CONFIG_ADVERT ="CONFIG_ADVERT";
    private static final String CONFIG_AREA ="CONFIG_AREA_CON";
    private static final String CONFIG_NET ="CONFIG_NET";
    private static final String CONFIG_RECOMMEND ="CONFIG_RECOMMEND";
    private static final String CONFIG_HEALTHY ="CONFIG_HEALTHY";
    private static final String CONFIG_CONSULT_DISPLAY ="CONFIG_CONSULT_DISPLAY";
    /**
     * Shared Gson instance used for both writing and reading every cached section.
     */
    private Gson gson = new Gson();

    @Override
    public void saveBannerLocal(Context context, List<NewsListEntity> list) {
        // Gson writes a null list as the text "null", which getBannerLocal parses back to null and
        // then replaces with an empty list.
        String json = gson.toJson(list);
        PrefUtils.putString(context,CONFIG_ADVERT,json);
    }

    @Override
    public void saveAreaLocal(Context context, AreaAndConsEntity entity) {
        String json = gson.toJson(entity);
        PrefUtils.putString(context,CONFIG_AREA,json);
    }

    @Override
    public void saveNetHospitalLocal(Context context, HTMLImageEntity entity) {
        String json = gson.toJson(entity);
        PrefUtils.putString(context,CONFIG_NET,json);
    }

    @Override
    public void saveDoctorRecommendLocal(Context context, List<DoctorRecommendEntity> list) {
        String json = gson.toJson(list);
        PrefUtils.putString(context,CONFIG_RECOMMEND,json);
    }

    @Override
    public void saveHealthyLocal(Context context, List<HealthyEntity> list) {
        String json = gson.toJson(list);
        PrefUtils.putString(context,CONFIG_HEALTHY,json);
    }

    @Override
    public void saveConsultDisplayLocal(Context context, ConsultDisplay entity) {
        String json = gson.toJson(entity);
        PrefUtils.putString(context,CONFIG_CONSULT_DISPLAY,json);
    }

    @Override
    public List<NewsListEntity> getBannerLocal(Context context) {
        String json = PrefUtils.getString(context,CONFIG_ADVERT);
        List<NewsListEntity> list = null;
        // Skips parsing when the stored value is null or empty.
        if (!TextUtils.isEmpty(json)){
            // A TypeToken keeps the element type, which a plain List.class would lose, so Gson
            // builds NewsListEntity objects rather than generic maps.
            Type type = new TypeToken<List<NewsListEntity>>(){}.getType();
            list = gson.fromJson(json, type);
        }
        // Returns a new empty list instead of null, so callers can iterate without checks.
        return list==null?new ArrayList<NewsListEntity>():list;
    }

    @Override
    public AreaAndConsEntity getAreaLocal(Context context) {
        String json = PrefUtils.getString(context,CONFIG_AREA);
        AreaAndConsEntity entity = null;
        if (!TextUtils.isEmpty(json)){
            Type type = new TypeToken<AreaAndConsEntity>(){}.getType();
               entity = gson.fromJson(json, type);
        }
        // Falls back to a newly constructed AreaAndConsEntity when nothing is cached or the stored
        // JSON was "null".
        return entity==null?new AreaAndConsEntity():entity;
    }

    @Override
    public HTMLImageEntity getNetHospitalLocal(Context context) {
        HTMLImageEntity entity = null;
        String json = PrefUtils.getString(context,CONFIG_NET);
        if (!TextUtils.isEmpty(json)){
            Type type = new TypeToken<HTMLImageEntity>(){}.getType();
            entity = gson.fromJson(json, type);
        }
        // Same fallback as the other getters: a new HTMLImageEntity when the cache holds nothing
        // usable.
        return entity==null?new HTMLImageEntity():entity;
    }

    @Override
    public List<DoctorRecommendEntity> getDoctorRecommendLocal(Context context) {
        String json = PrefUtils.getString(context,CONFIG_RECOMMEND);
        List<DoctorRecommendEntity> list  = null;
        if (!TextUtils.isEmpty(json)){
            Type type = new TypeToken<List<DoctorRecommendEntity>>(){}.getType();
            list = gson.fromJson(json, type);
        }
        return list == null? new ArrayList<DoctorRecommendEntity>():list;
    }

    @Override
    public List<HealthyEntity> getHealthyLocal(Context context) {
        String json = PrefUtils.getString(context,CONFIG_HEALTHY);
        List<HealthyEntity> list  = null;
        if (!TextUtils.isEmpty(json)){
            Type type = new TypeToken<List<HealthyEntity>>(){}.getType();
            list = gson.fromJson(json, type);
        }
        return list == null? new ArrayList<HealthyEntity>():list;
    }

    @Override
    public ConsultDisplay getConsultDisplayLocal(Context context) {
        String json = PrefUtils.getString(context,CONFIG_CONSULT_DISPLAY);
        // Holds one ConsultDisplay, not a list, despite the variable's name.
        ConsultDisplay list  = null;
        if (!TextUtils.isEmpty(json)){
            Type type = new TypeToken<ConsultDisplay>(){}.getType();
            list = gson.fromJson(json, type);
        }
        return list == null? new ConsultDisplay():list;
    }

    @Override
    public Subscription obtainLiveDetail(String liveId, ResonseObserver<LiveDetailEntity> observer) {
        // Runs the request on the IO scheduler and delivers results on the Android main thread, so
        // the observer may update views.
        return LiveDao.getlivedetail(liveId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    public Subscription obtainVipInfo(ResonseObserver<UserSpaceBussiness> observer) {
        // No schedulers are set here, so the threading is whatever the observable from
        // UserDao.myaccountmain() uses.
        return UserDao.myaccountmain().subscribe(observer);
    }

    @Override
    public Subscription clickNetHospitalCount(ResonseObserver<EmptyEntity> observer) {
        // Likewise subscribes without choosing schedulers; the caller gets the Subscription to
        // hand to its view.
        return SetDao.netHospitalCount().subscribe(observer);
    }
}
