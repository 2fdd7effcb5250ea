package com.torbevio.im;

import android.content.Context;
import android.os.Build;

import com.torbevio.im.huawei.HuaWeiPushTools;
import com.torbevio.im.xiaomi.XiaoMiPushTools;

/**
 * 离线推送: Huawei devices use the Huawei push, all others the Xiaomi push.
 */
public class IMPushClient {

    /**
     * 用新的别名(用户token)替换推送别名
     */
    public static void resetAlias(Context context, String alias) {
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            HuaWeiPushTools.resetAlias(context, alias);
        } else {
            XiaoMiPushTools.resetAlias(context, alias);
        }
    }
}
