/*
 * Extends ObserverSubscriber so that a Dialog is shown when the subscription starts and dismissed
 * after the stream errors or completes. Each callback runs the parent's handling before it touches
 * the dialog.
 */
package com.norrivia.consulation.api;

import android.app.Dialog;

import com.growingio.android.sdk.agent.VdsAgent;

import rx.Observer;

/**
 * 描述 Dialog 订阅者
 * Subscriber 作为 Observer的基本扩展
 */
public class DialogObserverSubscriber<T> extends ObserverSubscriber<T> {
        /**
         * The dialog stays open through every onNext and closes only on a terminal event.
         */
        private final Dialog dialog;
        public DialogObserverSubscriber(Observer<? super T> observer, Dialog dialog) {
            super(observer);
            this.dialog = dialog;
        }

        @Override
        public void onStart() {
            super.onStart();
            VdsAgent.showDialog(dialog);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            dialog.dismiss();
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            dialog.dismiss();
        }
    }
