/*
 * Lets a host add and remove java.util.Observer instances that receive messages.
 */
package com.norrivia.live.ui.base;

import java.util.Observer;

/**
 * 消息观察者接口
 */

public interface MessageObservale {
    void registerMessageObserver(Observer observer);
    void unRegisterMessageObserver(Observer observer);
}
