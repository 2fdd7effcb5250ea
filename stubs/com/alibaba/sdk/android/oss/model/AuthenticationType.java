// Stand-in for the Aliyun OSS SDK v1 (com.alibaba.sdk.android.oss.model.AuthenticationType).
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
    ORIGIN_AKSK
}
