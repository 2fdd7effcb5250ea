// Stand-in for the Baidu LSS recorder (com.baidu.recorder.api.LiveSessionSW): the software-encoder
// session; see LiveSession.
package com.baidu.recorder.api;

import android.content.Context;

public class LiveSessionSW extends LiveSession {
    public LiveSessionSW(Context context, LiveConfig config) {
        super(context, config);
    }
}
