/*
 * Video entry sent when saving a follow-up. Address can be written and read, and thumbnail can
 * only be written. Unlike FollowupData.Videos, it holds no local upload state.
 */
package com.peldenia.pt.entity.user;

/**
 * 保存随访时提交的视频
 */
public class Videos {
    private String address;
    private String thumbnail;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
