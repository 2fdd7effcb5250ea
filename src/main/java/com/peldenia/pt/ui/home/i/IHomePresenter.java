/*
 * Declares the home screen's actions: loading data from the network or cache, routing to live and
 * list pages, and holding the user's account record.
 */
package com.peldenia.pt.ui.home.i;

import android.content.Context;

import com.peldenia.pt.entity.user.UserSpaceBussiness;

public interface IHomePresenter {
    void loadData(Context context,String localcid);
    void loadDataLocal(Context context);
    //消息中心未读数
    void obtainUnreadSystemMessageCount();
    void obtainLiveDetail(String liveId);
    void obtainVipForGotoListPage(String freePageType);
    void clickNetHospitalCount();

    void setUserSpaceBussiness(UserSpaceBussiness userSpaceBussiness);
    UserSpaceBussiness getUserSpaceBussiness();
    boolean hasFreeType();
}
