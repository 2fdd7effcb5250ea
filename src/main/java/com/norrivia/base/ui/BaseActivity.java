/*
 * Base activity that collects request subscriptions in one CompositeSubscription created on first
 * use. The subscriptions are all cancelled together in onDestroy.
 */
package com.norrivia.base.ui;

import android.support.v7.app.AppCompatActivity;

import com.norrivia.base.ui.inface.ISubscriptionHelper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity 基类: 请求的订阅加入 {@link #addSubscription(Subscription)}, 页面销毁时取消
 */
public abstract class BaseActivity extends AppCompatActivity implements ISubscriptionHelper {

    private CompositeSubscription mCompositeSubscription;

    @Override
    public void addSubscription(Subscription subscription) {
        getCompositeSubscription().add(subscription);
    }

    @Override
    public CompositeSubscription getCompositeSubscription() {
        // Created lazily, so activities that never subscribe allocate nothing.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }

    @Override
    public void unsubscribe() {
        if (mCompositeSubscription != null) {
            // An unsubscribed CompositeSubscription cancels anything added to it later, so the
            // field is cleared to let a later add start a fresh one.
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops pending callbacks from reaching the views of a
        // destroyed activity.
        unsubscribe();
        super.onDestroy();
    }
}
