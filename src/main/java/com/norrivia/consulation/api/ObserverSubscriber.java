/*
 * Adapts an rx Observer into a Subscriber so it can be passed where RxJava needs one, forwarding
 * onNext, onError and onCompleted unchanged.
 */
package com.norrivia.consulation.api;

import rx.Observer;
import rx.Subscriber;

/**
 * Subscriber 包装一个 Observer：事件转交给它，子类可在 onStart 等处加上自己的处理
 */
public class ObserverSubscriber<T> extends Subscriber<T> {

    /**
     * Each callback calls this directly, so it must be non-null.
     */
    private final Observer<? super T> observer;

    public ObserverSubscriber(Observer<? super T> observer) {
        this.observer = observer;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
        observer.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void onNext(T t) {
        observer.onNext(t);
    }
}
