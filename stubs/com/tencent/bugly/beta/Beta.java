// Stand-in for Tencent Bugly upgrade (Beta) 1.4.2, whose classes fail the JVM verifier (no stack map frames):
// without Bugly's server there is no upgrade on offer: the check finds none, getUpgradeInfo() is null
// and the download task stays unstarted, so no download event ever comes.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

public class Beta {

    private static final DownloadTask strategyTask = new DownloadTask();

    /**
     * Empty here; Bugly's checkUpgrade asks its server for an upgrade.
     */
    public static void checkUpgrade() {
    }

    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }

    public static DownloadTask getStrategyTask() {
        return strategyTask;
    }

    public static DownloadTask startDownload() {
        return strategyTask;
    }

    public static void cancelDownload() {
    }

    public static void registerDownloadListener(DownloadListener listener) {
    }

    public static void unregisterDownloadListener() {
    }
}
