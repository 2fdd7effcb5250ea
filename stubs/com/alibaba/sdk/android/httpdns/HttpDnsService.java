// Stand-in for Aliyun HTTPDNS (com.alibaba.sdk.android.httpdns.HttpDnsService).
package com.alibaba.sdk.android.httpdns;

public interface HttpDnsService {
    /**
     * The cached ip of host, or null while none is cached.
     */
    String getIpByHostAsync(String host);
}
