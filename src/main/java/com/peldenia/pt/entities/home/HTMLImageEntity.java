/*
 * Pairs an ImgBean holding one imgurl with an htmlurl; callers must null-check getImg before
 * reading imgurl, since nothing in this class creates the bean.
 */
package com.peldenia.pt.entities.home;

/**
 * 首页网络医院入口
 */
public class HTMLImageEntity {
    private ImgBean img;
    private String htmlurl;

    public ImgBean getImg() {
        return img;
    }

    public String getHtmlurl() {
        return htmlurl;
    }

    public static class ImgBean {
        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }
    }
}
