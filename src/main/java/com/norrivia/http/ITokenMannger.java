/*
 * Supplies per-user and per-install values that Request adds, when not empty, to each call's
 * common parameters.
 */
package com.norrivia.http;

/**
 * 请求公共参数的提供者: token、手机号、用户类型、渠道等
 */
public interface ITokenMannger {

    String getToken();

    String getPhone();

    String getUserType();

    String getAppId();

    String getCInfo();

    String getChannelCode();

    String getVersionCode();
}
