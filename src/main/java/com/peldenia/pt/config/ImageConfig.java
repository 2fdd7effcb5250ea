package com.peldenia.pt.config;

import com.peldenia.pt.commons.Config;

/**
 * 图片服务
 */
public class ImageConfig {

    /**
     * 图片地址前缀
     */
    public static final String IMAGE_BASE_URL = Config.getOSSImageBaseUrl();
}
