/*
 * Stores one string under a fixed preference key through PrefUtils and reads it back with the same
 * key, and reports the release environment as com.norrivia.app.ConfigApp returning 1 from
 * getApi_l().
 */
package com.peldenia;

import android.content.Context;

import com.norrivia.app.utils.PrefUtils;

public class ConfigAppDevTemp{

    private static final String CONFIGAPPDEVTEMP = "CONFIG_APP_DEV_TEMP";

    public static void setDevTempUrl(Context context, String devTempUrl){
        PrefUtils.putString(context, CONFIGAPPDEVTEMP, devTempUrl);
    }

    public static String getDevTempUrl(Context context){
        return PrefUtils.getString(context, CONFIGAPPDEVTEMP);
    }

    /**
     * 判断是否正式环境
     */
    public static boolean checkRelease(){
        return com.norrivia.app.ConfigApp.getInstance().getApi_l() == 1;
    }
}
