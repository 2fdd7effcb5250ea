/*
 * Holds app-wide endpoint and storage settings in one lazily built shared instance, filled by
 * reflection from the static fields of the BuildConfig class in the package given to init. One of
 * the init overloads must run before the first getInstance call, because the constructor reads
 * spkgName only once and later init calls do not rebuild the instance. Setters then override the
 * loaded values in memory for every holder of the shared instance, except api_l, which has only a
 * getter.
 */
package com.norrivia.app;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

public class ConfigApp {

/**
 * Created at most once by getInstance and shared by all callers, so a value changed through a
 * setter is seen everywhere.
 */
private static ConfigApp instance;
    /**
     * Package name used to form the BuildConfig class name; it is static so it can be set before
     * the instance exists.
     */
    private static String spkgName;
private String url_api;
private String url_im;
private String url_oss;
private String url_img;
private String url_file;
private String url_weixin;
private String url_msite;
private String oss_bucket;
private String oss_access_key;
private String oss_img_pre;
private String oss_file_pre;
private Integer api_l;

public static void init(Context context) {
    spkgName = context.getPackageName();
}

public static void init(String pkgName) {
    spkgName = pkgName;
}
/**
 * Double-checked creation: the outer test skips locking once the instance is built, and the inner
 * test stops a thread that waited on the lock from building a second instance.
 */
public static ConfigApp getInstance() {
    if (instance == null) {
        synchronized (ConfigApp.class) {
            if (instance == null) {
                instance = new ConfigApp();
            }
        }
    }
    return instance;
}

private ConfigApp() {
    Class<?> buildConfigClass;
    try {
        // For a package name a.b this loads a.b.BuildConfig; if init was never called, spkgName is
        // null, the name becomes null.BuildConfig, loading fails and every setting stays null.
        buildConfigClass = Class.forName(String.format("%s.BuildConfig", spkgName));
        Log.d("ConfigApp", "instance initializer()");

        Field url_api2 = buildConfigClass.getDeclaredField("URL_API");
        // get(null) reads a static field, so no BuildConfig instance is needed.
        url_api = (String) url_api2.get(null);

        Field url_im2 = buildConfigClass.getDeclaredField("URL_IM");
        url_im = (String) url_im2.get(null);

        Field url_oss2 = buildConfigClass.getDeclaredField("URL_OSS");
        url_oss = (String) url_oss2.get(null);

        Field url_img2 = buildConfigClass.getDeclaredField("URL_IMG");
        url_img = (String) url_img2.get(null);

        Field url_file2 = buildConfigClass.getDeclaredField("URL_FILE");
        url_file = (String) url_file2.get(null);

        Field url_weixin2 = buildConfigClass.getDeclaredField("URL_WEIXIN");
        url_weixin = (String) url_weixin2.get(null);

        Field url_msite2 = buildConfigClass.getDeclaredField("URL_MSITE");
        url_msite = (String) url_msite2.get(null);

        Field oss_bucket2 = buildConfigClass.getDeclaredField("OSS_BUCKET");
        oss_bucket = (String) oss_bucket2.get(null);

        Field oss_access_key2 = buildConfigClass.getDeclaredField("OSS_ACCESS_KEY");
        oss_access_key = (String) oss_access_key2.get(null);

        Field oss_img_pre2 = buildConfigClass.getDeclaredField("OSS_IMG_PRE");
        oss_img_pre = (String) oss_img_pre2.get(null);

        Field oss_file_pre2 = buildConfigClass.getDeclaredField("OSS_FILE_PRE");
        oss_file_pre = (String) oss_file_pre2.get(null);

        Field api_l2 = buildConfigClass.getDeclaredField("API_L");
        // Field.get returns an int constant boxed, so the cast to Integer also works for a
        // primitive field.
        api_l = (Integer) api_l2.get(null);

    } catch (ClassNotFoundException e) {
        // All fields are read in order inside one try, so a missing field leaves it and every
        // later field null while earlier ones keep their values; the exception is only printed and
        // the partly filled instance is still returned.
        e.printStackTrace();
    } catch (NoSuchFieldException e) {
        e.printStackTrace();
    } catch (IllegalAccessException e) {
        e.printStackTrace();
    }
}

public String getUrl_api() {
    return url_api;
}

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

public Integer getApi_l() {
    return api_l;
}

}
