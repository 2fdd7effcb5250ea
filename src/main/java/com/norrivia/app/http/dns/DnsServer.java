/*
 * Resolves a hostname to one IP address by querying an HTTP DNS endpoint over HTTPS. Each
 * non-empty answer is cached in a static map for the life of the process. lookup skips hostnames
 * that are already IP literals and returns null for them. It also returns null or an empty string
 * when the query yields nothing.
 */
package com.norrivia.app.http.dns;

import android.text.TextUtils;

import com.norrivia.app.utils.IpUtilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class DnsServer {

    private static DnsServer instance;

    /**
     * Lazily creates the single shared instance on first call.
     */
    public synchronized static DnsServer getInstance() {
        if (instance == null) {
            synchronized (DnsServer.class) {
                if (instance == null)
                    instance = new DnsServer();
            }
        }
        return instance;
    }

    private DnsServer() {
    }

    /**
     * Cache shared by every caller; entries are never removed or refreshed, and empty answers are
     * not stored, so a name that failed is queried again on the next lookup.
     */
    private final static Map<String, String> map = new HashMap<>();

    /**
     * Synchronized, so a lookup that goes to the network blocks all other lookups until it
     * finishes.
     */
    public synchronized String lookup(String hostname) {
        String ip = null;
        if (!hostnameIsIp(hostname)) {//不是IP才去解析
            ip = map.get(hostname);
            if (TextUtils.isEmpty(ip)) {
                ip = ip(hostname);
                if (!TextUtils.isEmpty(ip)) {
                    map.put(hostname, ip);
                }
            }
        }
        return ip;
    }

    //判断域名是不是IP
    private boolean hostnameIsIp(String hostname){
        return IpUtilities.isIpAddress(hostname);
    }

    /**
     * Builds a fresh client for each query and blocks on execute; an IO error, a non-success
     * status, an empty body, bad JSON or a missing ips array each yield null.
     */
    private String ip(String hostname) {
        String url = "https://203.107.1.1/YOUR_HTTPDNS_ACCOUNT_ID/d?&host=" + hostname;

        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null != response && response.isSuccessful()) {
            String content = null;
            try {
                content = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray jsonArray = jsonObject.optJSONArray("ips");
                    if (null != jsonArray) {
                        // Only the first address is used; an empty array gives an empty string,
                        // which lookup returns but does not cache.
                        return jsonArray.optString(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
