/*
 * Contract for a live-class host, which provides the live detail entity and lets observers
 * register and unregister for page-selection updates.
 */
package com.norrivia.live.ui;

import com.norrivia.live.entity.LiveDetailEntity;

import java.util.Observer;

/**
 * 直播课接口
 *
 */
public interface LiveInterface {
    LiveDetailEntity getLiveDetailEntity();

    void registerPagerSelectObserver(Observer observer);

    void unRegisterPageSelectObserver(Observer observer);
}
