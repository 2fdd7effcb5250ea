/*
 * Download helpers: a directory creator, and a background image download that runs FileDownTask on
 * the shared AsyncTask thread pool and only logs the result.
 */
package com.peldenia.http;

import android.os.AsyncTask;

import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.OssUtil;

import java.io.File;

/**
 * 下载用的文件工具
 */
public class FileUtils {

    public static boolean mkdirs(File dir) {
        // Returns true when there is nothing to do (null, or already a directory) or mkdirs
        // succeeds. Returns false when creation fails, for example when a file already holds that
        // path.
        return dir == null || dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 后台下载公共空间的图片到 destPath（image 为相对路径时加公共图片前缀）
     */
    public static void downLoadImage(String destPath, String image) {
        // A value containing a scheme separator is used as a full URL. Any other value is treated
        // as a relative key and gets the public image prefix.
        String url = image.contains("://") ? image : OssUtil.getOssPublicImagePrefix() + image;
        // Progress, start and finish callbacks are empty; only success and error are logged.
        new FileDownTask(url, new File(destPath), new FileDownTask.ProgressListener() {
            @Override
            public void onProgressUpdate(Integer percent) {
            }

            @Override
            public void onSuccess(File value) {
                LogDebug.d("downLoadImage:" + value);
            }

            @Override
            public void onError(String msg) {
                LogDebug.e("downLoadImage:" + msg);
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onFinish() {
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
