/*
 * Share title, text, link and image, filled by Gson from keys of the same names and read only
 * through getters.
 */
package com.norrivia.live.entity;

/**
 * 分享信息
 */
public class VideoShareEntity {

    private String title;
    private String content;
    private String url;
    private String photo;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getPhoto() {
        return photo;
    }
}
