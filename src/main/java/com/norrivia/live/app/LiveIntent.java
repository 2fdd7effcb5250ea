/*
 * Static entry point that opens the live screen by passing the LiveDetailEntity straight to
 * LiveActivity.startLive.
 */
package com.norrivia.live.app;

import android.content.Context;

import com.norrivia.live.entity.LiveDetailEntity;
import com.norrivia.live.ui.LiveActivity;

public class LiveIntent {
    public static void startLive(Context context, LiveDetailEntity live) {
        LiveActivity.startLive(context, live);
    }
}
