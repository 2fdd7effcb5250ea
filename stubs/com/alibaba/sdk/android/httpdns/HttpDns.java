// Stand-in for Aliyun HTTPDNS (com.alibaba.sdk.android.httpdns.HttpDns). No HTTPDNS server is
// reached, so the service never has a cached ip and the caller falls back to the system resolver.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {

    private static final HttpDnsService sService = new HttpDnsService() {
        @Override
        public String getIpByHostAsync(String host) {
            return null;
        }
    };

    public static HttpDnsService getService(Context context, String accountId) {
        return sService;
    }
}
