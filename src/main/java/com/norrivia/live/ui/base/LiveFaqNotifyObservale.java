/*
 * Broadcasts whether a new-message hint should show; observers receive the Boolean as a boxed
 * argument.
 */
package com.norrivia.live.ui.base;

import java.util.Observable;

/**
 * 问答新消息通知，观察者收到 Boolean：是否显示新消息提示
 */
public class LiveFaqNotifyObservale extends Observable {

    public void setShowNotify(boolean showNotify) {
        // java.util.Observable skips notification unless it is marked changed first, so every call
        // reaches all observers.
        setChanged();
        notifyObservers(showNotify);
    }
}
