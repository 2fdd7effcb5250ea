/*
 * Drives the health home page: it builds its own ImplHealthyModel, shows loading, asks the model
 * for the group list, and routes the outcome to the IHealthyView. On success the view gets
 * refreshUI and then hideLoading. On error the base observer handles the throwable, and the view
 * is told to show its network error. destroy nulls both the view and the model, so loadHealthyData
 * must not be called after it.
 */
package com.peldenia.pt.ui.healthy.presenter;

import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.entities.healthy.HealthyGroupEntity;
import com.peldenia.pt.ui.healthy.model.IHealthyModel;
import com.peldenia.pt.ui.healthy.model.ImplHealthyModel;
import com.peldenia.pt.ui.healthy.view.IHealthyView;

import java.util.List;

/**
 * 描述：健康主页data加载处理逻辑
 */
public class ImplHealthyPresenter implements IHealthyPresenter {
    IHealthyView mView;
    IHealthyModel mModel;

    public ImplHealthyPresenter(IHealthyView view) {
        mView = view;
        mModel = new ImplHealthyModel();
    }

    @Override
    public void loadHealthyData() {
        mView.showLoading();
        mView.addSubscription(mModel.loadHealthyData(new ResonseObserver<List<HealthyGroupEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(List<HealthyGroupEntity> response) {
                mView.refreshUI(response);
                mView.hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mView.showNetError();
            }
        }));
    }

    @Override
    public void destroy() {
        mView = null;
        mModel = null;
    }
}
