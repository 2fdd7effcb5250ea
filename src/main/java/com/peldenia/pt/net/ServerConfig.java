package com.peldenia.pt.net;

import com.peldenia.pt.constant.InterfaceUrl;

/**
 * 服务地址
 */
public class ServerConfig {

    /**
     * 用户接口
     */
    public static final String SERVICE_URL = InterfaceUrl.PUSER;
}
