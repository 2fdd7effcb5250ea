/*
 * Downloads one URL into a target file on a background thread through the shared OkHttpClient,
 * streaming the body to disk and reporting percent progress to a listener on the UI thread. The
 * listener receives onPreExecute, then progress updates, then onSuccess or onError, and finally
 * onFinish, unless the task is cancelled. Errors reach the listener along two routes: background
 * code posts them through a main-looper Handler, and onPostExecute reports them from the result. A
 * failed download can therefore produce two onError calls, one with REEOR_DOWN_2 and one with the
 * REEOR_4 text.
 */
package com.norrivia.app.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.norrivia.Norrivia;
import com.norrivia.app.utils.LogDebug;
import com.norrivia.app.utils.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;

public class FileDownTask extends AsyncTask<String, Integer, File> {
    /**
     * Message code for the handler that delivers error text to the listener.
     */
    private static final int ERROR = 1;

    private File target;
    private ProgressListener progressListener;
    private String fileUrl;

    /**
     * Callback contract; its constants also supply the texts passed to onError.
     */
    public interface ProgressListener {

        String REEOR_DOWN_1 = "请输入下载文件的URL地址~";
        String REEOR_DOWN_2 = "下载文件服务器,IO等异常~";

        String REEOR_1 = "请输入上传文件的内容~";
        String REEOR_2 = "上传文件服务器,IO等异常~";
        String REEOR_3 = "服务器异常~  状态code:";
        String REEOR_4 = "服务器Cancle";

        void onPreExecute();

        //返回0-100的数字
        void onProgressUpdate(Integer progress);

        void onSuccess(File target);

        void onFinish();

        //异常
        void onError(String error);
    }

    /**
     * Bound to the main looper, so handleMessage and the onError it calls run on the UI thread
     * even when the message is posted from doInBackground.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    String msgString = (String) msg.obj;
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        progressListener.onError(msgString);
                    } else {
                        LogDebug.e("1,当前不是在主线程中;2," + msgString);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage also run.
            return false;
        }
    });

    /**
     * 构造函数
     *
     * @param fileUrl          下载地址
     * @param outPath          保存的文件
     * @param progressListener 进度监听
     */
    public FileDownTask(String fileUrl, File outPath, ProgressListener progressListener) {
        this.fileUrl = fileUrl;
        this.target = outPath;
        this.progressListener = progressListener;
        // Parent folders are created and an existing target is deleted at construction time,
        // before the task is executed, so an old file is gone even if the download later fails.
        FileUtils.mkdirs(target.getParentFile());
        if (target.exists()) {
            target.delete();
        }
    }

    /**
     * Lets background code report an error by posting a message instead of calling the listener
     * off the UI thread.
     */
    private void onError(String toClient) {
        Message message = new Message();
        message.what = ERROR;
        message.obj = toClient;
        mHandler.sendMessage(message);
    }


    /**
     * The varargs are ignored; the URL comes from the constructor.
     */
    @Override
    protected File doInBackground(String... strings) {
        // onPostExecute reports the missing URL on the UI thread, as its only error.
        if (fileUrl == null || TextUtils.isEmpty(fileUrl)) {
            return null;
        }
        try {
            //1、客户端
            final OkHttpClient okHttpClient = Norrivia.getInstance().getOkHttpClient();
            //2、请求
            final okhttp3.Request request = new okhttp3.Request.Builder().url(fileUrl)
                    .build();
            //3、同步请求
            okhttp3.Response response = okHttpClient.newCall(request).execute();
            // A non-2xx response is closed and turned into an IOException, so it takes the same
            // catch path as network errors; the status code reaches only the log.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException(ProgressListener.REEOR_3 + response.code());
            }
            //读取下载文件大小
            response.body().contentLength();
            //保存文件并发布进度
            saveFile(response);
            target.length();  //目标文件
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing target makes onPostExecute see a null result and report failure.
            target = null;
            onError(ProgressListener.REEOR_DOWN_2);
            LogManager.log(String.format("下载Task~ERROR:%s url:%s", e.getMessage(), fileUrl));
        }
        return target;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the percent computed in saveFile.
        progressListener.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressListener.onPreExecute();
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        // An empty URL is checked first, so that case gets REEOR_DOWN_1 instead of the generic
        // failure text.
        if (TextUtils.isEmpty(fileUrl)) {
            progressListener.onError(ProgressListener.REEOR_DOWN_1);
        } else if (file == null || !file.exists()) { //下载文件失败，
            progressListener.onError("服务器Cancle");
        } else {
            progressListener.onSuccess(target);
        }
        // Runs after either outcome, but not after cancellation, because AsyncTask then calls
        // onCancelled instead of onPostExecute.
        progressListener.onFinish();
    }

    @Override
    protected void onCancelled(File file) {
        // The default onCancelled(File) calls onCancelled(), so a cancel posts this error twice.
        super.onCancelled(file);
        onError("服务器Cancle");
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        onError("服务器Cancle");
    }
    /**
     * 把响应内容写入目标文件
     *
     * @param response http请求回来的响应
     * @return 保存的路径
     * @throws IOException
     */
    public String saveFile(final okhttp3.Response response) throws IOException {
        InputStream is = null;
        // The body is copied in 2048-byte chunks, and progress is published after each chunk.
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;

        try {
            is = response.body().byteStream();
            final long total = response.body().contentLength();
            long sum = 0;
            FileUtils.mkdirs(target.getParentFile());
            fos = new FileOutputStream(target);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);

                //显示下载进度
                if (progressListener != null) {//content-length 可能为-1
                    // Example: with total 10000, progress after the first 2048 bytes is 20.
                    int progress = (int) (sum * 100 / total);//可能为-1
                    publishProgress(progress);
                }
            }

            fos.flush();
            // 下载完成
            return target.getAbsolutePath();
        } finally {
            // Close failures are reported through onError but do not change the returned path.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                onError(ProgressListener.REEOR_DOWN_2);
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                onError(ProgressListener.REEOR_DOWN_2);
            }
        }

    }
}
