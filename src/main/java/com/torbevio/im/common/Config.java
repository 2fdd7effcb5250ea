/*
 * Resolves the IM server endpoints: the message-service host comes from the ConfigApp singleton on
 * each call, while the long-connection host and port are read from stored preferences through
 * PrefUtils.
 */
package com.torbevio.im.common;

import android.content.Context;

import com.norrivia.app.ConfigApp;
import com.torbevio.im.utils.PrefUtils;

public class Config {

	public static final boolean IS_PRINT_LOG = true;

	public static String getMSServerHost() {
		return ConfigApp.getInstance().getUrl_im();
	}

	public static String getMCServerHost(Context context) {
		return PrefUtils.getString(context, "com.torbevio.im.mc.host");
	}

	public static int getMCServerPort(Context context) {
		return PrefUtils.getInt(context, "com.torbevio.im.mc.prot");
	}
}
