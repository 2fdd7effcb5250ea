package com.peldenia.sync;

import android.app.IntentService;
import android.content.Intent;

import dt.peldenia.com.basemodule.util.NetworkUtil;

@Deprecated
public class BaseSyncService extends IntentService {
	public static final String CMD = "CMD";
	protected static final int DEFAULT_CMD = -1;
	/**
	 * CMD_OSS is unused here; loadOSS has an empty body.
	 */
	private static final int CMD_OSS = 22;

	/**
	 * Creates an IntentService.  Invoked by your subclass's constructor.
	 *
	 * @param name Used to name the worker thread, important only for debugging.
	 */
	public BaseSyncService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent==null){
			return;
		}
		// The command value is read but ignored, and the network check returns in both paths, so
		// no intent does any work.
		intent.getIntExtra(CMD, DEFAULT_CMD);
		if (!NetworkUtil.isConnected(getApplicationContext())) {
			return;
		}
	}

	protected void loadOSS() {
	}

}
