// Stand-in for Tencent Bugly upgrade (Beta) 1.4.2, whose classes fail the JVM verifier (no stack map frames):
// is told of a download's progress, end and failure.
package com.tencent.bugly.beta.download;

public interface DownloadListener {

    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String extMsg);
}
