// Stand-in for the Aliyun OSS SDK v1 (com.alibaba.sdk.android.oss.model.AccessControlList).
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
    PRIVATE
}
