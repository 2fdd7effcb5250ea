/*
 * Reads the prefix from Config on each call instead of caching it in a constant.
 */
package com.peldenia.pt.config;

import com.peldenia.pt.commons.Config;

/**
 * 图片服务
 */
public class ImageUrlConfig {

    /**
     * 图片地址前缀
     */
    public static String getImageUrlPrefix() {
        return Config.getOSSImageBaseUrl();
    }
}
