/*
 * Read-only splash ad with a photo, a target url and settime, the last kept as an unparsed string.
 */
package com.peldenia.pt.entities.set;

/**
 * 启动页广告
 */
public class AdEntity {
    private String photo;
    private String url;
    private String settime;

    public String getPhoto() {
        return photo;
    }

    public String getUrl() {
        return url;
    }

    public String getSettime() {
        return settime;
    }
}
