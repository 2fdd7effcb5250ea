// Stand-in for Tencent Bugly upgrade (Beta) 1.4.2, whose classes fail the JVM verifier (no stack map frames):
// the download of an upgrade's apk; status 0 = not started, 1 = done, 2 = running, 3 = paused, 5 = failed.
package com.tencent.bugly.beta.download;

public class DownloadTask {

    private int status;

    public int getStatus() {
        return status;
    }
}
