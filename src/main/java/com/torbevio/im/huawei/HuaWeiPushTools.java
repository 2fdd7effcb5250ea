/*
 * Keeps the device's push alias in the Huawei push agent's tag map under the key "alias". setAlias
 * reads the current tags and writes the alias directly when there are none; otherwise it passes
 * the map to checkAlias. resetAlias and setAliasAction both write a one-entry map, and cancleAlias
 * deletes the key only when it is present. All methods are static and share no state.
 */
package com.torbevio.im.huawei;

import android.content.Context;
import android.util.Log;

import com.huawei.android.pushagent.api.PushException;
import com.huawei.android.pushagent.api.PushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuaWeiPushTools {
	private static final String TAG = "HuaWeiPushTools";
	private final static String ALIAS = "alias";
	public static void setAlias(Context mContext, String alias) {
		Map<String, String> tags;
		try {
			tags = PushManager.getTags(mContext);
			if (tags == null || tags.isEmpty()) {
				System.out.println(">>setAliasAceetion " + tags);
				setAliasAction(mContext,alias);
			} else {
				checkAlias(mContext, alias, tags);
			}
		} catch (PushException e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Walks the tag entries in map order and stops at the first one whose value equals the alias.
	 * Each entry visited before that calls resetAlias, so the write happens once per non-matching
	 * entry, or once for every entry when none match. A null tag value throws NullPointerException
	 * at equals.
	 */
	private static void checkAlias(Context mContext, String alias,
			Map<String, String> tags) {
		System.out.println(">>checkAlias " + alias + " " + tags);
		for (Map.Entry<String, String> mapEntry : tags.entrySet()) {
			String key = mapEntry.getKey();
			String value = mapEntry.getValue();
			if (value.equals(alias)) {
				break;
			} else {
				resetAlias(mContext, alias);
			}
		}
	}

	public static void resetAlias(Context mContext, String alias) {
		System.out.println(">>resetAlias" + alias);
		// This literal key matches ALIAS, which cancleAlias uses to find and delete the tag.
		Map<String, String> map = new HashMap<String, String>();
		map.put("alias", alias);
		com.huawei.android.pushagent.PushManager.setTags(mContext, map);
	}
	
	private static void setAliasAction(Context mContext, String alias){
		System.out.println("setAliasAction"+alias);
		Map<String, String> map = new HashMap<String, String>();
		map.put("alias", alias);
		System.out.println("setAliasAction"+alias+map);
		try {
			com.huawei.android.pushagent.PushManager.setTags(mContext, map);
		} catch (PushException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Removes only the alias tag and keeps any other tags; when no alias tag exists, nothing is
	 * sent to the agent.
	 */
	public static void cancleAlias(Context mContext) {
		Map<String, String> tags = PushManager.getTags(mContext);		
		Object value = tags.get(ALIAS);
		if (value != null) {
			List<String> deleteTags = new ArrayList<String>();
			deleteTags.add(ALIAS);
			PushManager.deleteTags(mContext, deleteTags);
		}
	}
}
