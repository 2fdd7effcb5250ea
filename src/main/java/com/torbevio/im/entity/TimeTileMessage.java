/*
 * Carries the Date shown by one time heading row in a chat list.
 */
package com.torbevio.im.entity;

import java.util.Date;

/**
 * 聊天列表中的时间标题行
 */
public class TimeTileMessage {

    private Date time;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
