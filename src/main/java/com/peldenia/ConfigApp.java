/*
 * Holds a process-wide set of service addresses and storage settings as plain string properties on
 * one lazily created instance. Nothing is loaded here: every field stays null until a caller
 * invokes its setter, and each getter returns whatever was last stored. Callers reach the values
 * only through getInstance, so every part of the app shares the same state. The class is marked
 * deprecated, and the other classes here read their settings from com.norrivia.app.ConfigApp
 * instead.
 */
package com.peldenia;

/**
 * 常用配置
 */
@Deprecated
public class ConfigApp {
    /**
     * The single shared instance; null until the first getInstance call.
     */
    private static ConfigApp instance;
    private String url_api;  //Api请求的url
    private String url_im;   //IM请求的url
    private String url_oss;  // oss服务器的url
    private String url_file;  // 文件下载的url
    private String url_weixin;
    private String url_msite;
    private String oss_bucket;    // oss服务器的 bucket
    private String oss_access_key;  // oss服务器的 access_key
    private String oss_img_pre;   // oss服务器图片的规格
    private String oss_file_pre;  //oss服务器录音等文件 的规格
    private String url_img; //图片资源服务器url

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private ConfigApp() {
    }

    /**
     * Because the method itself is synchronized, only one thread at a time runs the null check, so
     * the first call creates the object and every later call returns that same object.
     */
    public static synchronized ConfigApp getInstance() {
        if (null == instance) {
            synchronized (ConfigApp.class) {
                if (null == instance) {
                    instance = new ConfigApp();
                }
            }
        }
        return instance;
    }

    public String getUrl_api() {
        return url_api;
    }

    /**
     * Setters store the argument as given, with no null or format check, and a later call
     * overwrites the earlier value.
     */
    public void setUrl_api(String url_api) {
        this.url_api = url_api;
    }

    public String getUrl_im() {
        return url_im;
    }

    public void setUrl_im(String url_im) {
        this.url_im = url_im;
    }


    public String getUrl_oss() {
        return url_oss;
    }

    public void setUrl_oss(String url_oss) {
        this.url_oss = url_oss;
    }


    public String getUrl_file() {
        return url_file;
    }

    public void setUrl_file(String url_file) {
        this.url_file = url_file;
    }

    public String getUrl_weixin() {
        return url_weixin;
    }

    public void setUrl_weixin(String url_weixin) {
        this.url_weixin = url_weixin;
    }

    public String getUrl_msite() {
        return url_msite;
    }

    public void setUrl_msite(String url_msite) {
        this.url_msite = url_msite;
    }

    public String getOss_bucket() {
        return oss_bucket;
    }

    public void setOss_bucket(String oss_bucket) {
        this.oss_bucket = oss_bucket;
    }

    public String getOss_access_key() {
        return oss_access_key;
    }

    public void setOss_access_key(String oss_access_key) {
        this.oss_access_key = oss_access_key;
    }

    public String getOss_img_pre() {
        return oss_img_pre;
    }

    public void setOss_img_pre(String oss_img_pre) {
        this.oss_img_pre = oss_img_pre;
    }

    public String getOss_file_pre() {
        return oss_file_pre;
    }

    public void setOss_file_pre(String oss_file_pre) {
        this.oss_file_pre = oss_file_pre;
    }

    public String getUrl_img() {
        return url_img;
    }

    public void setUrl_img(String url_img) {
        this.url_img = url_img;
    }

}
