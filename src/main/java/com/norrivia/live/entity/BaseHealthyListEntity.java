/*
 * Base row for the health list that holds the item-type codes; it reports NONE_TYPE unless a
 * subclass such as Live or HealthyVideoItemEntity overrides it.
 */
package com.norrivia.live.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BaseHealthyListEntity implements MultiItemEntity {
    public static final int LIVE_TYPE = 0;
    public static final int VIDEO_TYPE = 1;
    public static final int MSG_TYPE = 2;

    public static final int NONE_TYPE = 17;


    @Override
    public int getItemType() {
        return NONE_TYPE;
    }
}
