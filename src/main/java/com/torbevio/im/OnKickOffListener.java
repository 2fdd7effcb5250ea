package com.torbevio.im;

/**
 * 被挤下线监听
 */
public interface OnKickOffListener {

    void onKickOff();
}
