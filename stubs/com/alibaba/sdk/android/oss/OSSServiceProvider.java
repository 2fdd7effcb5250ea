// Stand-in for the Aliyun OSS SDK v1 (com.alibaba.sdk.android.oss.OSSServiceProvider).
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {

    private static final OSSService sService = new OSSService();

    public static OSSService getService() {
        return sService;
    }
}
