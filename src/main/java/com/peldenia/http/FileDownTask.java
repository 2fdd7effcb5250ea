/*
 * Downloads one URL into a target file on an AsyncTask worker thread with the shared OkHttpClient.
 * It reports percent progress, success, errors and finish to a ProgressListener. The constructor
 * prepares the path, doInBackground sends the request and streams the body through saveFile, and
 * onPostExecute calls onSuccess only if the returned file exists. Errors raised on the worker
 * thread are posted through mHandler so the listener receives them on the main looper. Any execute
 * arguments are ignored, because the URL and file come from the constructor.
 */
package com.peldenia.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.norrivia.Norrivia;
import com.norrivia.app.utils.LogManager;

import dt.peldenia.com.basemodule.util.LogDebug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**带有进度的文件下载
 */
public class FileDownTask extends AsyncTask<String, Integer, File> {

    private String fileUrl;
    private File target;

    /**
     * Used without null checks in every callback except saveFile, so it must not be null.
     */
    private FileDownTask.ProgressListener progressListener;

    private static final int ERROR = 1;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may call the listener.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    String errorMsg = (String) msg.obj;
                    if (Looper.myLooper() == Looper.getMainLooper()){
                        progressListener.onError(errorMsg);
                    } else {
                       LogDebug.e("1,当前不是在主线程中;2," + errorMsg);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

    });


    /**
     * The old target is deleted as soon as the task is built, before it runs; outPath must not be
     * null.
     */
    public FileDownTask(String fileUrl, File outPath, ProgressListener progressListener) {
        this.fileUrl = fileUrl;
        this.target = outPath;
        this.progressListener = progressListener;

        FileUtils.mkdirs(outPath.getParentFile());
        if (target.exists()) {
            target.delete();
        }

    }

    /**
     * Safe to call from the worker thread, since the listener call is queued on the main looper.
     */
    private void onError(String error) {
        Message message = new Message();
        message.what = ERROR;
        message.obj = error;
        mHandler.sendMessage(message);
    }

    @Override
    protected File doInBackground(String... params) {
        // httpClient get url
        if (fileUrl == null || TextUtils.isEmpty(fileUrl)) {
            // This call goes through mHandler to reach the UI thread. After it,
            // doInBackground returns null and onPostExecute reports no second error.
            onError(ProgressListener.REEOR_DOWN_1);
            return null;
        }
        File file = null;

        try {
            OkHttpClient okHttpClient = Norrivia.getInstance().getOkHttpClient();

            Request request = new Request.Builder().url(fileUrl).build();

            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            // For example, a 404 posts "服务器异常~  状态code:404". The null return then also makes
            // onPostExecute report REEOR_4, because the URL is non-empty.
            if (!response.isSuccessful()) {
                onError(ProgressListener.REEOR_3 + response.code());
                response.close();
                return null;
            }

            long contentLength = response.body().contentLength();

            // Writes the whole body into target and publishes progress as it goes.
            String saveFile = saveFile(response);

            long length = target.length();

        } catch (IOException e) {
            e.printStackTrace();
            // Nulling target makes the method return null, so onPostExecute adds REEOR_4 after
            // this REEOR_DOWN_2. A partly written file can stay on disk.
            target = null;
            onError(ProgressListener.REEOR_DOWN_2);
            LogManager.log(String.format("下载Task~ERROR:%s url:%s", e.getMessage(), fileUrl));

        }
        file = target;
        return file;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Only the first published value is forwarded.
        progressListener.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressListener.onPreExecute();
    }

    @Override
    protected void onPostExecute(File s) {
        super.onPostExecute(s);
        // Success needs a non-null returned file that exists on disk.
        if(s != null && s.exists()){
            progressListener.onSuccess(target);
        } else if (!TextUtils.isEmpty(fileUrl)) {
            progressListener.onError(ProgressListener.REEOR_4);
        }

        // Runs after both success and error. A cancelled task gets onCancelled instead of
        // onPostExecute, so onFinish is not called then.
        progressListener.onFinish();
    }

    /**
     * AsyncTask's onCancelled(result) calls onCancelled(), which is overridden too, so a
     * cancellation posts REEOR_4 twice.
     */
    @Override
    protected void onCancelled(File s) {
        super.onCancelled(s);
        onError(ProgressListener.REEOR_4);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        onError(ProgressListener.REEOR_4);
    }

    public String saveFile(Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // Progress is bytes so far times 100 over this length. With a 10000-byte body, the
            // first 2048-byte read gives 2048*100/10000 = 20.
            long total = response.body().contentLength();

            long sum = 0;
            // Recreates the parent directory right before the file stream is opened.
            FileUtils.mkdirs(target.getParentFile());
            File file = target;
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                if (progressListener != null) {
                   int progress = (int) (sum * 100 / total);
                   publishProgress(progress);

                }
            }
            fos.flush();

            return target.getAbsolutePath();
        } finally {
            // Close failures post REEOR_DOWN_2, but the path is still returned, so the listener
            // can get both an error and onSuccess.
            if (is != null) try {
                is.close();
            } catch (IOException e) {
                onError(ProgressListener.REEOR_DOWN_2);
            }
            if (fos != null) try {
                fos.close();
            } catch (IOException e) {
                onError(ProgressListener.REEOR_DOWN_2);
            }
        }
    }


    public interface ProgressListener {
        String REEOR_1 = "请输入上传文件的内容~";
        String REEOR_2 = "上传文件服务器,IO等异常~";
        String REEOR_3 = "服务器异常~  状态code:";
        String REEOR_4 = "服务器Cancle";

        String REEOR_DOWN_1 = "请输入下载文件的URL地址~";
        String REEOR_DOWN_2 = "下载文件服务器,IO等异常~";

        /**
         * 下载进度
         *
         * @param percent 进度
         */
        void onProgressUpdate(Integer percent);

        /**
         * 下载成功
         */
        void onSuccess(File value);

        /**
         * 下载失败
         *
         * @param msg 信息
         */
        void onError(String msg);

        /**
         * Called on the UI thread before doInBackground; onFinish follows onPostExecute.
         */
        void onPreExecute();

        void onFinish();

    }
}
