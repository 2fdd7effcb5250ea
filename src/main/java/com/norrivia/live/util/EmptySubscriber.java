/*
 * Subscriber that ignores every item, completion and error, including errors, so failures pass
 * silently.
 */
package com.norrivia.live.util;

import rx.Subscriber;

/**
 * 不关心结果的订阅者
 */
public class EmptySubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
