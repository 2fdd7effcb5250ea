// Stand-in for MultiChannelPackageTool (com.android.zgj.multiChannelPackageTool.MCPTool): reads the
// channel from the application's manifest meta-data "UMENG_CHANNEL"; without it, the default.
package com.android.zgj.multiChannelPackageTool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MCPTool {

    /**
     * Password ignored here; MCPTool needs it to read the channel stored in the APK.
     */
    public static String getChannelId(Context context, String mcptoolPassword, String defValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData != null ? info.metaData.get("UMENG_CHANNEL") : null;
            if (channel != null && channel.toString().length() > 0) {
                return channel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defValue;
    }
}
