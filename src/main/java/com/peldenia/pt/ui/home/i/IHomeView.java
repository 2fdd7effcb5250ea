/*
 * Declares what the home screen does for its presenter: shows data and tips, ends a pull refresh,
 * opens other screens, and takes each Subscription the presenter hands it through addSubscription.
 */
package com.peldenia.pt.ui.home.i;

import com.norrivia.live.entity.LiveDetailEntity;
import com.peldenia.pt.entities.home.HomeInfoEntity;

import rx.Subscription;

public interface IHomeView {
    void setData(HomeInfoEntity homeInfoEntity);
    void addSubscription(Subscription subscription);
    void onPullRefreshCompleted();
    void showMessageTip(boolean isTip);
    void gotoSearchActivity();
    void gotoVideoActivity(String id);
    void gotoArticleActivity(String advicesid);
    void gotoDoctorListActivity();
    void gotoHealthyFragment();
    void gotoLiveActivity(LiveDetailEntity liveEntity);
    void gotoLiveSignUpActivity(String liveId);
    void gotoFreeOrVipListActivity(String freetype, String pageType, String vipDoctorListUrl);
    void gotoLoginActivity();
    void showToast(String msg);
    void gotoNoticeActivity();
    void gotoScanCodeActivity();
}
