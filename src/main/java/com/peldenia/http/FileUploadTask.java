/*
 * Uploads a list of files as one multipart POST on an AsyncTask worker thread. It reports percent
 * progress, the raw response text, errors and finish to a ProgressListener. isNotImg selects the
 * body builder, and ProgressResquestBody turns bytes written into publishProgress calls.
 * onPostExecute passes a non-empty body to onSuccess. Errors raised on the worker thread go
 * through a main-looper Handler. Three abstract listeners parse the text as a Response, check
 * success, and hand its data to a typed onSuccess as UploadResponse, UploadRadioResponse or
 * UploadVideoResponse.
 */
package com.peldenia.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norrivia.Norrivia;
import com.norrivia.http.ProgressDetailListener;
import com.norrivia.http.ProgressResquestBody;
import com.norrivia.http.Request;
import com.norrivia.app.http.entity.UploadRadioResponse;
import com.norrivia.app.http.entity.UploadResponse;
import com.norrivia.app.http.entity.UploadVideoResponse;
import com.peldenia.utils.LogManager;

import dt.peldenia.com.basemodule.util.LogDebug;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

/**带有进度的上传,支持多个文件上传
 */
public class FileUploadTask extends AsyncTask<List<File>, Integer, String> {

    private String method;
    private String code;
    private String url;
    private List<File> list;
    /**
     * The default is always overwritten by the constructor argument.
     */
    private boolean isNotImg = true;
    private ProgressListener progressListener;

    private static final int ERROR = 1;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread where the listener may be
     * called.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    LogDebug.d("ID:" + Thread.currentThread().getName() );
                    String errorMsg = (String) msg.obj;
                    if (Looper.myLooper() == Looper.getMainLooper()){
                        progressListener.onError(errorMsg);
                    } else {
                        LogDebug.e("1,当前不是在主线程中;2," + errorMsg + Thread.currentThread().getName());
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

    });


    /**
     * Only stores its arguments; nothing is checked until doInBackground runs.
     */
    public FileUploadTask(boolean isNotImg, String url, String method, String code, List<File> list, ProgressListener progressListener) {
        this.isNotImg = isNotImg;
        this.url = url;
        this.method = method;
        this.code = code;
        this.list = list;
        this.progressListener = progressListener;
    }

    private void onError(String error) {
        Message message = new Message();
        message.what = ERROR;
        message.obj = error;
        mHandler.sendMessage(message);
    }

    @Override
    protected String doInBackground(List<File>... params) {
        // Only the list given to the constructor is used; the execute params are ignored. This
        // error is reported through the handler on the main thread.
        if (list == null) {
            onError(ProgressListener.REEOR_1);
            return null;
        }
        String returnResult = null;
        try {
            RequestBody requestBody;

            // true selects getPostFileParamsContent and false selects getPostFileParams.
            if (isNotImg) {
                requestBody = Request.getPostFileParamsContent(method, code, list);
            } else {
                requestBody = Request.getPostFileParams(method, code, list);

            }

            ProgressResquestBody resquestBody = new ProgressResquestBody(requestBody, new ProgressDetailListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    // Percent of the body written so far. For example, 51200 of 204800 bytes gives
                    // 51200*100/204800 = 25.
                    int progress = (int) (bytesRead * 100 / contentLength);
                    publishProgress(progress);
                }
            });

            okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(resquestBody).build();
            // Blocks the worker thread until the server replies, which is why this runs in
            // doInBackground.
            Response response = Norrivia.getInstance().getOkHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                // The whole body is read into a string, which becomes the argument of
                // onPostExecute.
                returnResult = response.body().string();
            } else {
                // For example, a 413 posts "服务器异常~  状态code:413". returnResult stays null, so
                // onPostExecute adds REEOR_4 as well.
                onError(ProgressListener.REEOR_3 + response.code());
                LogManager.log("oss upload http error " + response.code());
            }

        } catch (IOException e) {
            e.printStackTrace();
            LogManager.log("oss upload error IO error");
            // REEOR_4 follows from onPostExecute, because the list was non-null.
            onError(ProgressListener.REEOR_2);
        }
        return returnResult;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressListener.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressListener.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // An empty result reports REEOR_4 only when a list was given; a null list was already
        // reported as REEOR_1.
        if(TextUtils.isEmpty(s)){
            if (list != null) {
                progressListener.onError(ProgressListener.REEOR_4);
            }
        } else {
            // Hands over the raw text; the typed listeners below parse it.
            progressListener.onSuccess(s);
        }

        // Runs after both success and error, but not after cancellation, which goes to
        // onCancelled.
        progressListener.onFinish();
    }

    /**
     * The super call invokes the overridden onCancelled(), so two errors are posted. A null s
     * shows up as "服务器Cancle:null".
     */
    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
        onError(ProgressListener.REEOR_4+":"+s);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        onError(ProgressListener.REEOR_4);
    }

    /**
     * Has the same constants as FileDownTask.ProgressListener, but is a separate type, so one
     * listener cannot be passed to the other task.
     */
    public interface ProgressListener {
        String REEOR_1 = "请输入上传文件的内容~";
        String REEOR_2 = "上传文件服务器,IO等异常~";
        String REEOR_3 = "服务器异常~  状态code:";
        String REEOR_4 = "服务器Cancle";

        String REEOR_DOWN_1 = "请输入下载文件的URL地址~";
        String REEOR_DOWN_2 = "下载文件服务器,IO等异常~";

        /**
         * 上传
         *
         * @param percent 进度
         */
        void onProgressUpdate(Integer percent);

        /**
         * 上传成功
         *
         * @param content 内容
         */
        void onSuccess(String content);

        /**
         * 上传失败
         *
         * @param msg 信息
         */
        void onError(String msg);

        void onPreExecute();

        void onFinish();
    }

    /**
     * Subclasses implement only the typed onSuccess. A failed success flag or any parse error goes
     * to their onError on the UI thread, and onFinish still follows.
     */
    public static abstract class ProgressImageListener implements FileUploadTask.ProgressListener {
        @Override
        public void onSuccess(String content) {
            LogDebug.d("content:" + content);
            try {
                com.norrivia.http.Response response = (com.norrivia.http.Response) com.norrivia.http.Response.parseType(content, com.norrivia.http.Response.class);
                if (response.checkSuccess()) {
                    // The anonymous TypeToken subclass carries the generic type that parseType
                    // needs.
                    Type type = new TypeToken<UploadResponse>() {
                    }.getType();
                     // Only the data field of the wrapper is parsed into the typed result.
                     UploadResponse list = (UploadResponse) com.norrivia.http.Response.parseType(response.data, type);
                    onSuccess(list);

                } else {
                    onError("数据解析失败~:" + response.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
                onError("数据解析失败:" + content);

            }
        }

        public abstract void onSuccess(UploadResponse uploadResponse);
    }

    /**
     * Same flow as ProgressImageListener, with UploadRadioResponse as the typed result.
     */
    public static abstract class ProgressRadioListener implements FileUploadTask.ProgressListener {
        @Override
        public void onSuccess(String content) {
            LogDebug.d("content:" + content);
            try {
                com.norrivia.http.Response response = (com.norrivia.http.Response) com.norrivia.http.Response.parseType(content, com.norrivia.http.Response.class);
                if (response.checkSuccess()) {
                    Type type2 = new TypeToken<UploadRadioResponse>() {
                    }.getType();
                    UploadRadioResponse upload = (UploadRadioResponse) com.norrivia.http.Response.parseType(response.data, type2);
                    onSuccess(upload);
                } else {
                    onError("数据解析失败~:" + response.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError("数据解析失败:" + content);
            }
        }

        public abstract void onSuccess(UploadRadioResponse uploadRadioResponse);
    }

    /**
     * Same flow as ProgressImageListener, with UploadVideoResponse as the typed result.
     */
    public static abstract class ProgressVideoListener implements FileUploadTask.ProgressListener {
        @Override
        public void onSuccess(String content) {
            LogDebug.d("content:" + content);
            try {
                com.norrivia.http.Response response = (com.norrivia.http.Response) com.norrivia.http.Response.parseType(content, com.norrivia.http.Response.class);
                if (response.checkSuccess()) {
                    Type type1 = new TypeToken<UploadVideoResponse>() {
                    }.getType();
                    UploadVideoResponse obj = (UploadVideoResponse) com.norrivia.http.Response.parseType(response.data, type1);
                    onSuccess(obj);
                } else {
                    onError("数据解析失败~:" + response.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError("数据解析失败:" + content);
            }
        }

        public abstract void onSuccess(UploadVideoResponse uploadResponse);
    }
}
