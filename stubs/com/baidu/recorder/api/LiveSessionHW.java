// Stand-in for the Baidu LSS recorder (com.baidu.recorder.api.LiveSessionHW): the hardware-encoder
// session; see LiveSession.
package com.baidu.recorder.api;

import android.content.Context;

public class LiveSessionHW extends LiveSession {
    public LiveSessionHW(Context context, LiveConfig config) {
        super(context, config);
    }
}
