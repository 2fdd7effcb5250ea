package com.peldenia.pt.ui.main.i;

import android.content.Context;

/**
 * Main-screen presenter. MainModel calls back into it with the results of its requests.
 */
public interface IMainPresenter {

    void registerRxBus();

    void loadActivities();

    void acceptNewUserReward(Context context);

    void showActivityDialog();

    void refreshUserInfo();

    /**
     * 显示桌面快捷方式上的badge数字
     */
    void showShoutCutBadge(int number);

    /**
     * 关闭桌面快捷方式上的badge
     */
    void hideShoutCutBadge();

}
