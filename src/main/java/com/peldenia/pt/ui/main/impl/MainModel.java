package com.peldenia.pt.ui.main.impl;

import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.base.api.ResonseObserver;
import com.peldenia.pt.api.MainDao;
import com.peldenia.pt.entities.main.NewUserActivityEntity;
import com.peldenia.pt.ui.main.i.IMainModel;
import com.peldenia.pt.ui.main.i.IMainPresenter;

import rx.Subscription;

public class MainModel implements IMainModel {

    private final IMainPresenter presenter;

    public MainModel(IMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Subscription requestActivities() {
        // Only an entity whose isdisplay is exactly "1" opens the dialog. A null entity or any
        // other value does nothing.
        return MainDao.CheckActivities().subscribe(new ResonseObserver<NewUserActivityEntity>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onNext(NewUserActivityEntity entity) {
                if (entity != null) {
                    if ("1".equals(entity.getIsdisplay())) {
                        presenter.showActivityDialog();
                    }
                }
            }
        });
    }

    @Override
    public Subscription requestAcceptReWard() {
        // On success the presenter marks the reward as pending and reloads user info, which drives
        // the later navigation.
        return MainDao.openactivityvip().subscribe(new ResonseObserver<EmptyEntity>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onNext(EmptyEntity entity) {
                presenter.refreshUserInfo();
            }
        });
    }
}
