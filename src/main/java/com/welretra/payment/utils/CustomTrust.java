package com.welretra.payment.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 支付网关的网络请求客户端(证书按系统的信任配置校验)
 */
public class CustomTrust {

    public final OkHttpClient client;

    public CustomTrust() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
