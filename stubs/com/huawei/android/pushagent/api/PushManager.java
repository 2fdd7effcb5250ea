// Stand-in for Huawei push (pushagent 2.x), com.huawei.android.pushagent.api.PushManager: reads and
// deletes the tags kept on this device by com.huawei.android.pushagent.PushManager.setTags.
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushManager extends com.huawei.android.pushagent.PushManager {

    public static Map<String, String> getTags(Context context) {
        Map<String, String> tags = new HashMap<String, String>();
        for (Map.Entry<String, ?> tag : tagStore(context).getAll().entrySet()) {
            tags.put(tag.getKey(), String.valueOf(tag.getValue()));
        }
        return tags;
    }

    public static void deleteTags(Context context, List<String> keys) {
        SharedPreferences.Editor editor = tagStore(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
