// Stand-in for Huawei push (pushagent 2.x), com.huawei.android.pushagent.PushManager: tags are kept
// on this device only (no push server is reached).
package com.huawei.android.pushagent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PushManager {

    protected static SharedPreferences tagStore(Context context) {
        return context.getSharedPreferences("huawei_push_tags", Context.MODE_PRIVATE);
    }

    public static void setTags(Context context, Map<String, String> tags) {
        SharedPreferences.Editor editor = tagStore(context).edit();
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            editor.putString(tag.getKey(), tag.getValue());
        }
        editor.apply();
    }
}
