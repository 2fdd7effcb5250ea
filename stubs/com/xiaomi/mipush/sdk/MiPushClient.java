// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk.MiPushClient): aliases are kept on this device
// only (no push server is reached).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {

    private static SharedPreferences aliasStore(Context context) {
        return context.getSharedPreferences("mipush_alias", Context.MODE_PRIVATE);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<String>(aliasStore(context).getAll().keySet());
    }

    public static void setAlias(Context context, String alias, String category) {
        aliasStore(context).edit().putBoolean(alias, true).apply();
    }

    public static void unsetAlias(Context context, String alias, String category) {
        aliasStore(context).edit().remove(alias).apply();
    }
}
