/*
 * Carries out the child health page's requests and reports the results back through the
 * IHealthyChildView passed in. Each request hands its Subscription to the view through
 * addSubscription. The caller's list position is captured and passed back unchanged in the
 * callback, so the view knows which row to update. destroy clears the view reference, so no
 * request should be started after it.
 */
package com.peldenia.pt.ui.healthy.presenter;

import android.text.TextUtils;

import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.live.api.LiveDao;
import com.norrivia.live.entity.Live;
import com.norrivia.live.entity.LiveDetailEntity;
import com.peldenia.pt.api.HealthyDao;
import com.peldenia.pt.entities.healthy.HealthyMsgItemEntity;
import com.peldenia.pt.ui.healthy.view.IHealthyChildView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImplHealthyChildPresenter implements IHealthyChildPresenter{
    IHealthyChildView mView;
    public ImplHealthyChildPresenter(IHealthyChildView view){
        mView = view;
    }

    @Override
    public void destroy() {
        mView = null;
    }

    @Override
    public void addConsultClickNum(HealthyMsgItemEntity item, final int position) {
        // Sends the article's rid to the click counter; on success the view refreshes the row at
        // position, and onCompleted does nothing.
        mView.addSubscription(HealthyDao.addclicknum(item.getRid())
                .subscribe(new ResonseObserver<EmptyEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(EmptyEntity response) {
                        mView.refreshConsultClickNum(position);
                    }
                }));
    }

    @Override
    public void obtainLiveDetail(final Live live, final int position) {
        // Returns quietly, without showing loading, when there is no live item.
        if (live == null) return;
        String liveId = String.valueOf(live.getId());
        if (TextUtils.isEmpty(liveId)) return;
        mView.showLoading();
        // The request runs on the io scheduler and results arrive on the main thread, so the view
        // callbacks below run on the main thread.
        Subscription subscription = LiveDao.getlivedetail(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new com.peldenia.api.ResonseObserver<LiveDetailEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base observer's error handling runs first, then loading is hidden;
                        // onLiveDetailSuccess is not called on error.
                        super.onError(throwable);
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(LiveDetailEntity liveDetailEntity) {
                        // Loading is hidden before the detail is passed on, together with the live
                        // and position given to this call.
                        mView.hideLoading();
                        mView.onLiveDetailSuccess(liveDetailEntity, live, position);
                    }
                });
        mView.addSubscription(subscription);
    }
}
