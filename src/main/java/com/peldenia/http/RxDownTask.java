/*
 * Wraps a blocking OkHttp download in an RxJava Observable. On subscription it builds the file
 * URL, deletes any old target and streams the response body into the target. It then emits the
 * target and completes. Download errors are logged rather than sent to onError, so subscribers
 * must check whether the file exists and is non-empty. The work runs on the thread the subscriber
 * subscribes on.
 */
package com.peldenia.http;

import android.content.Context;

import com.norrivia.Norrivia;

import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.OssUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;

/**
 * 下载私有空间的文件（同 HttpRequest.downPrivate：含 old/ 的走公共地址，其余先取签名地址）。
 * 下载失败时仍发出目标文件（不存在或为空），由调用方判断
 */
public class RxDownTask {

    public static Observable<File> downPrivateFile(final Context context, final String url, final File target) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Paths containing old/ use the plain private prefix over http. Every other path
                // goes through getPrivateAssetUrl.
                String fileUrl = url.contains("old/")
                        ? String.format("http://%s/%s", OssUtil.getOssPrivateNotImagePrefix(), url)
                        : OssUtil.getPrivateAssetUrl(context, url, OssUtil.getOssPrivateNotImagePrefix());
                // Deleting first keeps a failed download from leaving an earlier file that looks
                // like success.
                if (target.exists()) {
                    target.delete();
                }
                try {
                    download(fileUrl, target);
                } catch (Exception e) {
                    LogDebug.e("downPrivateFile:" + e.getMessage());
                    // Removes any partly written file, so a failure leaves no target.
                    target.delete();
                }
                subscriber.onNext(target);
                subscriber.onCompleted();
            }
        });
    }

    private static void download(String fileUrl, File target) throws IOException {
        Response response = Norrivia.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(fileUrl).build()).execute();
        try {
            // A non-2xx status becomes an IOException that the catch in downPrivateFile handles,
            // so an error body is never written to the target.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // The result of mkdirs is ignored; if the directory cannot be made, the
            // FileOutputStream below throws.
            FileUtils.mkdirs(target.getParentFile());
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[2048];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            // Closing the response releases the connection even when the status check or the copy
            // throws.
            response.close();
        }
    }
}
