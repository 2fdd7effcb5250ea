package com.peldenia.pt.utils;

public class ImageUrlTools {

    private static final int minWidth = 300;
    private static final int minHeight = 300;


    public static String getMiniImageUrlRect(String url) {
        return url + "@" + minWidth + "w_" + minHeight + "h_" + 50 + "q.jpg";
    }

    public static String getMiniImageUrlSuffix() {
        return "@" + minWidth + "w_" + minHeight + "h_" + 50 + "q.jpg";
    }
}
