/*
 * Article row for a multi-type list that extends BaseHealthyListEntity and adds article fields
 * with plain getters and setters. HealthyEntity.getHealthyMsgItemEntity fills rid, contenturl and
 * clicknum from a feed item.
 */
package com.peldenia.pt.entities.healthy;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norrivia.live.entity.BaseHealthyListEntity;

public class HealthyMsgItemEntity extends BaseHealthyListEntity implements MultiItemEntity {

    /**
     * Item id; HealthyEntity passes its infoid value here.
     */
    private String rid;
    private String title;
    private String contenturl;
    private String clicknum;
    private String categoryname;
    private String coverimgurl;

    /**
     * Always returns 2, so every instance uses the same list layout whatever its fields hold; this
     * code is separate from HealthyEntity's 8000 and 8001.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getClicknum() {
        return clicknum;
    }

    public void setClicknum(String clicknum) {
        this.clicknum = clicknum;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverimgurl() {
        return coverimgurl;
    }

    public void setCoverimgurl(String coverimgurl) {
        this.coverimgurl = coverimgurl;
    }
}
