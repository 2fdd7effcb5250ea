/*
 * Keeps the device's MiPushClient alias registrations matched to one wanted alias. Each entry
 * point first reads the current alias list; the clearing path unsets every entry, and the setting
 * paths either unset everything and set again, or change only what differs. Each call passes null
 * as the category argument.
 */
package com.torbevio.im.xiaomi;

import android.content.Context;

import com.norrivia.app.utils.LogDebug;
import com.norrivia.app.utils.LogManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XiaoMiPushTools {

    public static void resetAlias(Context context,String alias){
        List<String> allAlias = MiPushClient.getAllAlias(context);
        if (allAlias!=null&&allAlias.size()>0){
            for (String oldAlias:allAlias){
                MiPushClient.unsetAlias(context,oldAlias,null);
            }
        }
        // The alias is set even if it was among those just unset, unlike setAlias, which leaves a
        // matching alias in place.
        MiPushClient.setAlias(context, alias, null);
    }
    public static void setAlias(Context context,String alias) {
        List<String> allAlias = MiPushClient.getAllAlias(context);
        LogDebug.d("XiaoMiPushReceiver setAlias"+allAlias+"  "+alias);
        // With no alias registered, the wanted one is set directly.
        if (allAlias == null || allAlias.size() == 0) {
           LogManager.log("setAlias "+alias);
            MiPushClient.setAlias(context, alias, null);
        } else {
            checkAlias(context, alias, allAlias);
        }
    }

    /**
     * Unsets every alias other than the wanted one, and sets the wanted one only if it was not
     * already listed.
     */
    private static void checkAlias(Context context, String alias, List<String> allAlias) {
        boolean found = false;
        // E.g. with current [a, b] and wanted b, a is unset and nothing is set; with wanted c,
        // both are unset and c is set.
        for (String item:allAlias){
            if (alias.equals(item)){
                found = true;
                continue;
            }
            MiPushClient.unsetAlias(context, item, null);
        }
        // Set only when the alias was not in the list.
        if (!found) {
            MiPushClient.setAlias(context, alias, null);
        }
    }

    public static void cancleAlias(Context context){
        List<String> allAlias = MiPushClient.getAllAlias(context);
        if (allAlias!=null&&allAlias.size()>0){
            for (String oldAlias:allAlias){
                MiPushClient.unsetAlias(context,oldAlias,null);
            }
        }
    }
}
