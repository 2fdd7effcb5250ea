/*
 * Mutable row model for a multi-type list. getItemType, from MultiItemEntity, tells the list
 * adapter which layout to use for the row, and the other fields hold what the row shows. The
 * ConsultationItem field can carry the consultation a row was built from.
 */
package com.norrivia.consulation.entities;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 消息首页的一行：1 系统消息，11 会诊
 */
public class HomeMessage implements MultiItemEntity {

    /**
     * The value must match a type the adapter registers a layout for; until set it is 0.
     */
    private int itemType;
    private String title;
    private String desc;
    private String headUrl;
    private int headDefault;
    private int count;
    private String time;
    private String messageStatus;
    private ConsultationItem consultationItem;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getHeadDefault() {
        return headDefault;
    }

    public void setHeadDefault(int headDefault) {
        this.headDefault = headDefault;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public ConsultationItem getConsultationItem() {
        return consultationItem;
    }

    /**
     * The item is stored by reference, so later changes to it show in this row.
     */
    public void setConsultationItem(ConsultationItem consultationItem) {
        this.consultationItem = consultationItem;
    }
}
