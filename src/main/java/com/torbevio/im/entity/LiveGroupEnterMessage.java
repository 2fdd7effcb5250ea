/*
 * Holds the result of entering a live group: a page index kept as a string and the list of
 * messages fetched on entry.
 */
package com.torbevio.im.entity;

import java.util.List;

/**
 * 进入直播群时拉取的结果：当前页序号和最近的消息
 */
public class LiveGroupEnterMessage {

    // 直播当前页序号
    private String idx;

    // 进群时拉取到的消息
    private List<MessageEntity> list;

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public List<MessageEntity> getList() {
        return list;
    }

    public void setList(List<MessageEntity> list) {
        this.list = list;
    }
}
