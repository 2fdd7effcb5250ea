/*
 * Host of the live question list: supplies the inherited getLiveId and registers observers for
 * new-message notifications.
 */
package com.norrivia.live.ui.base;

import java.util.Observer;

/**
 * 直播问答页的宿主：问答有新消息时通知问答页
 */
public interface LiveFaqFragmentInterface extends LiveDataInterface {

    void registerLiveFaqObserver(Observer observer);

    void unRegisterLiveFaqObserver(Observer observer);
}
