/*
 * Builds image address strings by prefixing a path: getImageOssUrl uses a fixed prefix, the other
 * methods use the base returned by ConfigApp's getUrl_img, and every sized variant ends in the
 * String-based getImgUrl.
 */
package com.norrivia.app.utils;

import com.norrivia.app.ConfigApp;

public class ImageUrl {

    /**
     * Description:获取图片的oss全路径
     *
     * @param url 图片相对路径
     */
    public static String getImageOssUrl(String url) {

        return String.format("http://oss/%s", url);
    }



    public static String getImageUrl(String url) {

        return String.format("%s%s", ConfigApp.getInstance().getUrl_img(), url);
    }



    /**
     * 获取宽度300高度300的缩略图路径
     */
    public static String getImgUrlMin(String url) {
        return getImgUrl(url, "300", "300");
    }

    /**
     * Description:获取指定宽高的图片路径
     *
     * @param url 要求传入不带http:/的路径
     * @param width 宽度
     * @param height 高度
     */
    public static String getImgUrl(String url, String width, String height) {
        return String.format("%s%s@%sw_%sh_80q.jpg", ConfigApp.getInstance().getUrl_img(), url, width, height);
    }

    public static String getImgUrl(String url, int width, int height) {
        return getImgUrl(url, String.valueOf(width), String.valueOf(height));
    }

}
