// Stand-in for the Xiaomi commonutils logger (com.xiaomi.channel.commonutils.logger.b, a name the
// vendored PackageProcessor calls): logs through the framework's Log.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class b {

    public static void a(Throwable t) {
        Log.e("commonutils", "", t);
    }
}
