/*
 * Contract for a screen that collects its subscriptions: add them one by one, reach the shared
 * composite and cancel them all at once.
 */
package com.norrivia.base.ui.inface;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 管理页面内的订阅, 页面销毁时统一取消
 */
public interface ISubscriptionHelper {

    void addSubscription(Subscription subscription);

    CompositeSubscription getCompositeSubscription();

    void unsubscribe();
}
