/*
 * Lazily builds one OkHttpClient with 30-second connect, read and write timeouts, and hands that
 * same instance to every caller.
 */
package com.torbevio.im.utils;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * IM 消息服务器的 HTTP 请求共用一个 OkHttpClient(不打印请求地址, 地址中带 token)
 */
public class HttpUtils {

    private static final int TIMEOUT_SECONDS = 30;

    private static OkHttpClient sClient;

    /**
     * Synchronized so that two threads calling at first use still end up sharing one client.
     */
    public static synchronized OkHttpClient getOkHttpClient(Context context) {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}
