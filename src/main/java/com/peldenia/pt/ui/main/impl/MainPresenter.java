package com.peldenia.pt.ui.main.impl;

import android.content.Context;

import com.norrivia.base.app.RxBus;
import com.peldenia.pt.entity.user.UserSpaceBussiness;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.main.i.IMainModel;
import com.peldenia.pt.ui.main.i.IMainPresenter;
import com.peldenia.pt.ui.main.i.IMainView;

import me.leolin.shortcutbadger.ShortcutBadger;

import rx.functions.Action1;

public class MainPresenter implements IMainPresenter{

    private final IMainModel model;
    private final IMainView view;
    /**
     * Set once the reward is accepted and cleared by the next UserSpaceBussiness event. Only the
     * first user-info refresh after accepting opens the service list.
     */
    private boolean isNewUserActivity = false;

    public MainPresenter(IMainView view) {
        this.view = view;
        this.model = new MainModel(this);
    }


    @Override
    public void registerRxBus() {
        // The view owns this bus subscription. Events of any other type are ignored.
        view.addSubscription(
                RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof UserSpaceBussiness) {
                            // 领取新手特权后用户信息刷新，跳转到服务列表
                            if (isNewUserActivity) {
                                isNewUserActivity = false;
                                view.gotoVipServiceListPage();
                            }
                        }
                    }
                })
        );
    }

    @Override
    public void loadActivities() {
        view.addSubscription(model.requestActivities());
    }

    @Override
    public void acceptNewUserReward(Context context) {
        // When not logged in, the user is sent to login and no reward request is made.
        if (LoginHelper.isLogin()) {
            view.addSubscription(model.requestAcceptReWard());
        } else {
            view.gotoLoginPage();
        }
    }

    @Override
    public void showActivityDialog() {
        view.showActivitiesDialog();
    }

    @Override
    public void refreshUserInfo() {
        view.showToast("新手特权领取成功");
        // The flag is set before obtainUserInfo, so a UserSpaceBussiness event that follows the
        // refresh already sees it.
        isNewUserActivity = true;
        view.obtainUserInfo();
    }

    @Override
    public void showShoutCutBadge(int number) {
        ShortcutBadger.applyCount(view.getContext(), number);
    }

    @Override
    public void hideShoutCutBadge() {
        ShortcutBadger.removeCount(view.getContext());
    }
}
