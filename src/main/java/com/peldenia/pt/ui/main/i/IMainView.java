package com.peldenia.pt.ui.main.i;

import android.content.Context;

import rx.Subscription;

/**
 * Main-screen contract. Subscriptions passed to addSubscription become owned by the view.
 */
public interface IMainView {

    void addSubscription(Subscription subscription);

    void loadActivities();

    void showActivitiesDialog();

    void acceptNewUserReward();


    void gotoVipServiceListPage();

    void gotoLoginPage();

    void obtainUserInfo();

    Context getContext();

    void showToast(String msg);
}
