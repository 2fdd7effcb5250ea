/*
 * Builds app-scoped broadcast action names by prefixing the package name, so different apps never
 * share an action.
 */
package com.norrivia.base.utils;

import android.content.Context;

/**
 * 应用内广播的 action
 */
public class ActionUtils {

    /**
     * 账号在其他设备登录(被踢下线)
     */
    public static String getKillOff(Context context) {
        // For a package com.example this returns com.example.action.KILL_OFF.
        return context.getPackageName() + ".action.KILL_OFF";
    }
}
