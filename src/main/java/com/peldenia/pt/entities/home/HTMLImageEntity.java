package com.peldenia.pt.entities.home;

/**
 * 首页网络医院入口
 */
public class HTMLImageEntity {
    private String img;
    private String htmlurl;

    public String getImg() {
        return img;
    }

    public String getHtmlurl() {
        return htmlurl;
    }
}
