/*
 * RxJava subscriber that passes a loaded PguidanceInfo to GuidanceDetailActivity, which renders
 * the info, photos and voice in that order.
 */
package com.peldenia.pt.ui.guidance;

import com.peldenia.pt.entities.guide.PguidanceInfo;

import rx.Subscriber;

/**
 * 导诊详情加载完: 显示病人和医生、照片、语音; 失败时显示可重试的错误页。
 */
class GuidanceSubscriber extends Subscriber<PguidanceInfo> {

    private final GuidanceDetailActivity activity;

    GuidanceSubscriber(GuidanceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Both outcomes hide the loading view first, so it does not remain over the error view or
        // the content.
        activity.hideLoadingView();
        activity.showErrorView();
    }

    @Override
    public void onNext(PguidanceInfo pguidanceInfo) {
        activity.hideLoadingView();
        activity.showInfo(pguidanceInfo);
        activity.showPhotos(pguidanceInfo);
        activity.showVoice(pguidanceInfo);
    }
}
