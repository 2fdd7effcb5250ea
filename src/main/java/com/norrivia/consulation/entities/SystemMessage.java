/*
 * Mutable row model for a multi-type list. getItemType tells the adapter which layout to use, and
 * title, content and time hold the text shown, with time kept as a string rather than a number.
 */
package com.norrivia.consulation.entities;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 系统消息列表的一行
 */
public class SystemMessage implements MultiItemEntity {

    /**
     * This stays 0 until setItemType is called.
     */
    private int itemType;
    private String title;
    private String content;
    private String time;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
