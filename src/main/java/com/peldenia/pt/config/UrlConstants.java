package com.peldenia.pt.config;

import com.peldenia.pt.commons.Config;

/**
 * 地址常量
 */
public class UrlConstants {

    /**
     * 图片地址前缀
     */
    public static final String PHOTO_URL_PREFIX = Config.getOSSImageBaseUrl();
}
