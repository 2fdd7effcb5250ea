/*
 * Implements OkHttp's Dns by asking the HttpDns service for a host's IP and falling back to the
 * system resolver when none is available. A single instance is kept, so the service is created
 * once, with the first context passed in.
 */
package com.norrivia.app.http.dns;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * 自定义Http DNS
 */
public class NorriviaDns implements Dns {

    HttpDnsService httpdns;
    private static NorriviaDns instance = null;

    public static NorriviaDns getInstance(Context context) {
        if (instance == null) {
            instance = new NorriviaDns(context);
        }
        return instance;
    }

    private NorriviaDns(Context context) {
        httpdns = HttpDns.getService( context,"YOUR_HTTPDNS_ACCOUNT_ID");
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        //通过HTTPDNS获取IP
        String ip = httpdns.getIpByHostAsync(hostname);
        // getIpByHostAsync returns without waiting for a network answer; an empty result sends the
        // call to Dns.SYSTEM instead.
        if (!TextUtils.isEmpty(ip)) {
            // getAllByName on an IP literal parses it without a DNS query, so the list holds that
            // one address.
            return Arrays.asList(InetAddress.getAllByName(ip));
        }

        // 否则返回系统DNS的解析结果
        return Dns.SYSTEM.lookup(hostname);
    }

}
