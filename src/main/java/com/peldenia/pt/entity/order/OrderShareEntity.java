/*
 * Holds share content: title, text, image and link. All are read-only Strings, returned as stored
 * and null when absent, with no checks.
 */
package com.peldenia.pt.entity.order;

/**
 * 分享内容
 */
public class OrderShareEntity {
    private String title;
    private String content;
    private String photo;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUrl() {
        return url;
    }
}
