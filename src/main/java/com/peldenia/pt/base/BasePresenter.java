/*
 * Keeps the view a presenter reports to and collects the RxJava subscriptions of its requests in
 * one composite, created on the first add, so onUnsubscribe can cancel them all at once.
 */
package com.peldenia.pt.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter基类，持有View并管理请求的订阅
 */
public class BasePresenter<V extends BaseView> {

    protected V baseView;
    private CompositeSubscription mCompositeSubscription;

    public BasePresenter(V baseView) {
        this.baseView = baseView;
    }

    public void addSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * 页面销毁时取消全部请求
     */
    public void onUnsubscribe() {
        if (mCompositeSubscription != null) {
            // The composite is kept afterwards, and CompositeSubscription unsubscribes at once
            // anything added after this call.
            mCompositeSubscription.unsubscribe();
        }
    }
}
