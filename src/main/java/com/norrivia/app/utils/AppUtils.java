/*
 * Static helpers that read device and app facts from Android. getCInfo packs build fields, the
 * locale language, a device id and the app version into a JSON string. getAndroidDes joins build
 * data with '#' and caps its length. The rest return manifest metadata, a WebView user agent or
 * single build properties. getAppVersionName is shared by the JSON and description builders and
 * never returns null, because a missing or failed lookup becomes an empty string.
 */
package com.norrivia.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * App utils class.
 */

public final class AppUtils {

    /**
     * 获取客户端信息
     *
     * @param la      纬度
     * @param lo      经度
     */
    public static String getCInfo(Context context, String la, String lo) {
        Locale locale = context.getResources().getConfiguration().locale;
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("mb", Build.MANUFACTURER.toString()); /* 设备制造商 */
        jsonObj.addProperty("mm", Build.MODEL); /* 设备型号 */
        jsonObj.addProperty("mv", Build.VERSION.RELEASE); /* 系统版本 */
        jsonObj.addProperty("sv", Build.DISPLAY); /* 系统显示版本号 */
        jsonObj.addProperty("lan", locale.getLanguage());
        jsonObj.addProperty("id", DeviceConfig.getDeviceId(context));
        jsonObj.addProperty("av", AppUtils.getAppVersionName(context));

        // Latitude and longitude keys are left out entirely when null or empty, so whoever reads
        // the JSON must treat them as optional.
        if (!TextUtils.isEmpty(la)) {
            jsonObj.addProperty("la", la);
        }
        if (!TextUtils.isEmpty(lo)) {
            jsonObj.addProperty("lo", lo);
        }

        return jsonObj.toString();
    }

    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            // Any Throwable, not only a missing package, is logged here and falls through to the
            // empty-string result.
            LogDebug.e("Get application version name failed! error: " + e.getMessage());
        }

        return versionName == null ? "" : versionName;
    }

    public static String getAndroidDevice() {
        // SDK level, model, release and display, joined by #.
        return android.os.Build.VERSION.SDK_INT + "#" + android.os.Build.MODEL
                + "#" + android.os.Build.VERSION.RELEASE + "#" + android.os.Build.DISPLAY;
    }

    public static String getAndroidDes(Context context) {
        String des = String.format("%s#%s#%s", Build.MANUFACTURER, AppUtils.getAppVersionName(context), getAndroidDevice());
        // Strings longer than 50 characters are cut to their first 49, while a string of exactly
        // 50 is kept, so a 51-character description comes back as 49.
        if (des.length() > 50) {
            des = des.substring(0, 49);
        }
        return des;
    }

    public static String getMetaData(Context context, String key) {
        String code = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Only NameNotFoundException is caught; a missing key leaves code null, which is
            // logged below and returned as null.
            code = info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(code)) {
            Log.e("IM", String.format("Please Set %s value in AndroidManifest.xml ", key));
        }
        return code;
    }

    public static String getChannelDevice(Context context) {
        // Builds a new WebView on every call only to read the user-agent string from its settings.
        return new WebView(context).getSettings().getUserAgentString();
    }

    /**
     * 获取系统版本
     *
     * @return 系统版本
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取系统型号
     *
     * @return 系统型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机品牌
     *
     * @return 手机品牌
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

}
