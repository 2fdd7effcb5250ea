/*
 * Source of the display configuration and stream address for playing and publishing pages.
 */
package com.norrivia.live.ui.base;

import com.norrivia.live.entity.LiveConfig;

/**
 * 直播页面（播放、推流）向宿主获取画面配置和流地址
 */
public interface LiveInterface {

    LiveConfig getConfig();

    String getStreamUrl();
}
