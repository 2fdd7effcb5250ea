/*
 * Drives the home screen. It fetches home data over the network, caches every section through the
 * model and pushes it to the view, or it rebuilds the screen from that cache alone. It also routes
 * taps to live or list screens and keeps the last account record, which hasFreeType checks. Each
 * network Subscription is handed to the view through addSubscription.
 */
package com.peldenia.pt.ui.home.impl;

import android.content.Context;
import android.text.TextUtils;

import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.live.entity.LiveDetailEntity;
import com.torbevio.im.IMMessageManager;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.api.DoctorInfoDao;
import com.peldenia.pt.entities.home.HomeInfoEntity;
import com.peldenia.pt.entity.user.UserSpaceBussiness;
import com.peldenia.pt.ui.home.i.IHomeModel;
import com.peldenia.pt.ui.home.i.IHomePresenter;
import com.peldenia.pt.ui.home.i.IHomeView;

import dt.peldenia.com.basemodule.util.LogDebug;

public class ImplHomePresenter implements IHomePresenter {
    private IHomeModel model;
    private IHomeView view;

    /**
     * Last account record from obtainVipForGotoListPage or setUserSpaceBussiness; null until
     * either runs.
     */
    private UserSpaceBussiness mUserSpaceBussiness;

    public ImplHomePresenter(IHomeView view) {
        this.view = view;
        // The presenter creates its own caching model, so every instance reads and writes the same
        // preference keys.
        model = new ImplHomeModel();
    }

    @Override
    public void loadData(final Context context,String localcid) {
        view.addSubscription(DoctorInfoDao.getHomeInfo(localcid).subscribe(new ResonseObserver<HomeInfoEntity>() {
            @Override
            public void onCompleted() {
                // Ends the pull refresh on success; onError ends it too, so it stops on either
                // outcome.
                view.onPullRefreshCompleted();
            }

            @Override
            public void onNext(HomeInfoEntity homeInfoEntity) {
                // Every section is cached before the view is updated, so a later loadDataLocal
                // shows the latest fetched data.
                model.saveBannerLocal(context,homeInfoEntity.getAdvertisements());
                model.saveAreaLocal(context,homeInfoEntity.getAreaEntities());
                model.saveNetHospitalLocal(context,homeInfoEntity.getHtmlImageEntity());
                model.saveDoctorRecommendLocal(context,homeInfoEntity.getRecommendEntities());
                model.saveHealthyLocal(context,homeInfoEntity.getHealthyEntityList());
                model.saveConsultDisplayLocal(context,homeInfoEntity.getConsultDisplay());
                view.setData(homeInfoEntity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                view.onPullRefreshCompleted();
            }
        }));
    }

    @Override
    public void loadDataLocal(Context context) {
        // Each model getter returns an empty list or a new entity when nothing is cached, so the
        // view gets no null sections, even before any fetch has succeeded.
        HomeInfoEntity entity =new HomeInfoEntity();
        entity.setAdvertisements(model.getBannerLocal(context));
        entity.setAreaEntities(model.getAreaLocal(context));
        entity.setHtmlImageEntity(model.getNetHospitalLocal(context));
        entity.setRecommendEntities(model.getDoctorRecommendLocal(context));
        entity.setHealthyEntityList(model.getHealthyLocal(context));
        entity.setConsultDisplay(model.getConsultDisplayLocal(context));
        view.setData(entity);
    }

    @Override
    public void obtainUnreadSystemMessageCount() {
        // 通知列表(NoticeActivity)里未读的条数, 打开通知列表时标记已读
        view.showMessageTip(IMMessageManager.getInstance().obtainNotifycationMessage("S1&").getUnreadMessageCount() > 0);
    }

    @Override
    public void obtainLiveDetail(final String liveId) {
        // A null or empty id only logs an error; no request is made and the view is not changed.
        if(TextUtils.isEmpty(liveId)) {
            LogDebug.e("=======>liveId不能为空");
        } else {
            view.addSubscription(model.obtainLiveDetail(liveId, new ResonseObserver<LiveDetailEntity>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(LiveDetailEntity liveDetailEntity) {
                    // A status of "11" opens the sign-up screen with the requested id, and any
                    // other status opens the live screen with the fetched details. A null result
                    // does nothing.
                    if(liveDetailEntity != null) {
                        if("11".equals(liveDetailEntity.getStatus())) {
                            view.gotoLiveSignUpActivity(liveId);
                        } else {
                            view.gotoLiveActivity(liveDetailEntity);
                        }
                    }
                }
            }));
        }
    }

    @Override
    public void obtainVipForGotoListPage(final String freePageType) {

        view.addSubscription(model.obtainVipInfo(new ResonseObserver<UserSpaceBussiness>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(UserSpaceBussiness userBen) {
                if (userBen == null) {
                    view.showToast("获取vip信息失败");
                } else {
                    // The record is stored before validation, so an invalid type still replaces it
                    // and hasFreeType then returns false.
                    mUserSpaceBussiness = userBen;
                    // Only freetype "1" or "2" opens the list page; any other value, including
                    // null, shows an error toast.
                    if (!"1".equals(mUserSpaceBussiness.getFreetype()) && !"2".equals(mUserSpaceBussiness.getFreetype())) {
                        view.showToast("获取vip信息不正确");
                    } else {
                        view.gotoFreeOrVipListActivity(mUserSpaceBussiness.getFreetype(), freePageType, mUserSpaceBussiness.getVipdoctorlisturl());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));
    }

    @Override
    public void clickNetHospitalCount() {
        // The result is ignored: onNext and onCompleted are empty, and errors go to
        // ResonseObserver's own onError.
        view.addSubscription(model.clickNetHospitalCount(new ResonseObserver<EmptyEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(EmptyEntity emptyEntity) {

            }
        }));
    }

    @Override
    public void setUserSpaceBussiness(UserSpaceBussiness userSpaceBussiness) {
        mUserSpaceBussiness = userSpaceBussiness;
    }

    @Override
    public UserSpaceBussiness getUserSpaceBussiness() {
        return mUserSpaceBussiness;
    }

    @Override
    public boolean hasFreeType() {
        // True only when a record is held and its freetype is "1" or "2", the same test that
        // obtainVipForGotoListPage applies.
        return mUserSpaceBussiness != null && ("1".equals(mUserSpaceBussiness.getFreetype()) || "2".equals(mUserSpaceBussiness.getFreetype()));
    }
}
