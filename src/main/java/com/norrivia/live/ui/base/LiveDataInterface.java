/*
 * Exposes the current live id, a group id and a send name.
 */
package com.norrivia.live.ui.base;

public interface LiveDataInterface {
    /**
     * 获取当前直播id
     */
    String getLiveId();

    String getGroupId();

    String getSendName();
}
