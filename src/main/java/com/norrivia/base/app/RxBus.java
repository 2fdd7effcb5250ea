/*
 * In-process event bus. Anything passed to send is delivered to the current subscribers of
 * toObservable. One shared instance is built lazily, and separate instances can still be created
 * with the public constructor.
 */
package com.norrivia.base.app;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 进程内事件总线: send 发出的事件送给所有 toObservable 的订阅者
 */
public class RxBus {

    /**
     * volatile makes the double-checked locking in getDefault publish a fully built instance to
     * other threads.
     */
    private static volatile RxBus defaultInstance;

    private final Subject<Object, Object> bus;

    public RxBus() {
        // PublishSubject gives subscribers only events sent after they subscribe, and
        // SerializedSubject lets send be called from several threads at once.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void send(Object o) {
        bus.onNext(o);
    }

    /**
     * The subject is returned typed as an Observable, so callers can subscribe but have to go
     * through send to emit.
     */
    public Observable<Object> toObservable() {
        return bus;
    }
}
