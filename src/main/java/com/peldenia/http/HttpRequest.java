/*
 * Builds the OSS upload and download calls for chat, guidance, follow-up, medical, certificate,
 * avatar and log files, plus blocking form POSTs that fetch an OSS token and bucket name. Each
 * public upload method picks an endpoint suffix, a server method name and a directory type;
 * single-file variants first check that the file exists and wrap it in a one-element list. Image
 * and async log uploads go through upload, while audio and video go through uploadNotImg, and both
 * start a FileUploadTask on the AsyncTask thread pool. The two int-returning log methods instead
 * block on FileUpload.upload and refuse to run on the main thread. downPrivate resolves a
 * private-bucket address on a worker thread before starting a FileDownTask from the main thread.
 */
package com.peldenia.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norrivia.Norrivia;
import com.norrivia.http.Request;
import com.norrivia.http.Response;

import dt.peldenia.com.basemodule.entity.BucketResponse;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.OssUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class HttpRequest {

    /**
     * Path suffixes are concatenated directly onto OssUtil.getOssTokenUrlPrefix(), so that prefix
     * must end with a slash for the URL to be well formed; RxUploadTask reuses the same constants.
     */
    public static final String URL_UPLOAD_RADIO = "app/v1/radio";
    public static final String URL_UPLOAD_VIDEO = "app/v1/video";
    public static final String URL_UPLOAD_IMG = "app/v2/image";
    public static final String URL_UPLOAD_LOG = "app/v2/file";

    /**
     * 文件上传方法Radio
     */
    public static final String METHOD_UPLOAD_RADIO = "uploadradio";
    /**
     * 文件上传方法Img
     */
    public static final String METHOD_UPLOAD_IMG = "uploadphotoforandroid";
    /**
     * 文件上传方法Video
     */
    public static final String METHOD_UPLOAD_VIDEO = "uploadvideo";
    /**
     * 文件上传方法log
     */
    public static final String METHOD_UPLOAD_LOG = "uploadlogfile";
    /**
     * 文件上传方法Crash
     */
    public static final String METHOD_UPLOAD_CRASH = "uploadcrashfile";

    /**
     * 文件上传方法IM
     */
    public static final String METHOD_UPLOAD_IM = "uploadIm";


    //qr: 二维码  app：安装包  avatar：头像
    public static final String TYPE_PUBLIC_QR = "qr";
    /**
     * Directory type values are passed through as the osstokendirectory argument of upload and
     * uploadNotImg.
     */
    public static final String TYPE_PUBLIC_APP = "app";
    public static final String TYPE_PUBLIC_AVATAR = "avatar";

    //聊天记录  指导建议  随访管理
    public static final String TYPE_PRIVATE_CHAT = "chat";
    public static final String TYPE_PRIVATE_GUIDANCE = "guidance";
    public static final String TYPE_PRIVATE_FOLLOWUP = "followup";
    //证书
    public static final String TYPE_PRIVATE_CERTIFICATE = "certificate";
    //病历
    public static final String TYPE_PRIVATE_MEDICAL = "medical";
    //日志文件
    public static final String TYPE_PRIVATE_LOG = "";

    /**
     * Bucket type codes are used only inside downPrivate to choose between the authorised private
     * path and the plain public address.
     */
    public static final int OSS_BUCKET_TYPE_PRIVATE = 1;
    public static final int OSS_BUCKET_TYPE_PUBLIC = 2;

    /**
     * 日志上传
     *
     * @param files
     */
    public static void uploadLog(List<File> files, FileUploadTask.ProgressListener progressListener) {
        // This asynchronous overload sends METHOD_UPLOAD_LOG, while the synchronous overload below
        // sends METHOD_UPLOAD_CRASH to the same endpoint; the files here are not checked for
        // existence.
        upload(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_LOG, METHOD_UPLOAD_LOG, TYPE_PRIVATE_LOG
                , files, progressListener);
    }

    /**
     * 上传异常UncaughtException
     * METHOD_UPLOAD_CRASH
     *
     * @return 上传结果 0 成功
     */
    public static int uploadLog(List<File> files) {
        // -1 is returned unchanged when the call is made on the main thread, so callers cannot
        // tell that refusal apart by value from other non-zero results.
        int ret = -1;
        // FileUpload.upload returns its result only after the transfer finishes, so running it on
        // the main thread would block the UI; the check refuses instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogDebug.e("Not execute in UI Thread.");
        } else {
            ret = FileUpload.upload(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_LOG, METHOD_UPLOAD_CRASH, TYPE_PRIVATE_LOG
                    , files);

        }

        return ret;
    }


    /**
     * 上传系统日志
     * @return 上传结果 0 成功
     */
    public static int uploadSysLog(File syslog) {
        int ret = -1;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogDebug.e("Not execute in UI Thread.");
        } else {
            // A null or missing file only logs and returns -1, without sending any request.
            if (syslog != null && syslog.exists()) {
                List<File> files = new ArrayList<>();
                files.add(syslog);
                ret = FileUpload.upload(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_LOG, METHOD_UPLOAD_LOG, TYPE_PRIVATE_LOG
                        , files);
            } else {
                LogDebug.d("\u6587\u4ef6\u4e0d\u5b58\u5728~");
            }
        }

        return ret;
    }

    /**
     * Avatar上传
     *
     * @param files
     */
    public static void uploadAvatar(List<File> files, FileUploadTask.ProgressImageListener progressListener) {
        // The list overload passes files straight through with no existence check, unlike the
        // single-file overload below.
        upload(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_IMG, METHOD_UPLOAD_IMG, TYPE_PUBLIC_AVATAR
                , files, progressListener);
    }

    /**
     * Avatar上传
     *
     * @param file
     */
    public static void uploadAvatar(File file, FileUploadTask.ProgressImageListener progressListener) {
        // On a null or missing file this only logs, and the listener is never called, so a caller
        // waiting on it gets no callback.
        if (file != null && file.exists()) {
            List<File> files = new ArrayList<>();
            files.add(file);
            upload(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_IMG, METHOD_UPLOAD_IMG, TYPE_PUBLIC_AVATAR
                    , files, progressListener);
        } else {
            LogDebug.d("\u6587\u4ef6\u4e0d\u5b58\u5728~");
        }

    }

    /**
     * 上传证书
     *
     * @param file
     */
    public static void uploadCertificate(File file, FileUploadTask.ProgressImageListener progressListener) {
        if (file != null && file.exists()) {
            List<File> files = new ArrayList<>();
            files.add(file);
            upload(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_IMG, METHOD_UPLOAD_IMG, TYPE_PRIVATE_CERTIFICATE
                    , files, progressListener);
        } else {
            LogDebug.d("\u6587\u4ef6\u4e0d\u5b58\u5728~");
        }
    }

    /**
     * 上传聊天图片
     *
     * @param files
     */
    public static void uploadChatImg(List<File> files, FileUploadTask.ProgressImageListener progressListener) {
        // The list overload is passed straight through without checking the files.
        upload(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_IMG, METHOD_UPLOAD_IMG, TYPE_PRIVATE_CHAT
                , files, progressListener);
    }


    /**
     * 上传聊天图片
     *
     * @param file
     */
    public static void uploadChatImg(File file, FileUploadTask.ProgressImageListener progressListener) {
        if (file != null && file.exists()) {
            List<File> files = new ArrayList<>();
            files.add(file);
            upload(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_IMG, METHOD_UPLOAD_IMG, TYPE_PRIVATE_CHAT
                    , files, progressListener);
        } else {
            LogDebug.d("\u97f3\u9891\u6587\u4ef6\u4e0d\u5b58\u5728~");
        }

    }


    /**
     * 上传聊天音频
     *
     * @param file
     */
    public static void uploadChatAudio(File file, FileUploadTask.ProgressRadioListener progressListener) {
        if (file != null && file.exists()) {
            List<File> files = new ArrayList<>();
            files.add(file);
            // Audio goes through uploadNotImg with the radio endpoint and method, sharing the chat
            // directory with images.
            uploadNotImg(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_RADIO, METHOD_UPLOAD_RADIO, TYPE_PRIVATE_CHAT
                    , files, progressListener);
        } else {
            LogDebug.d("\u97f3\u9891\u6587\u4ef6\u4e0d\u5b58\u5728~");
        }
    }


    /**
     * 上传聊天视频
     *
     * @param file
     */
    public static void uploadChatVideo(File file, FileUploadTask.ProgressVideoListener progressListener) {
        if (file != null && file.exists()) {
            List<File> files = new ArrayList<>();
            files.add(file);
            // Video follows the same uploadNotImg path as audio, with the video endpoint and
            // method.
            uploadNotImg(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_VIDEO, METHOD_UPLOAD_VIDEO, TYPE_PRIVATE_CHAT
                    , files, progressListener);
        } else {
            LogDebug.d("\u89c6\u9891\u6587\u4ef6\u4e0d\u5b58\u5728~");
        }
    }

    /**
     * uploadGuidanceImg 指导建议图片上传
     *
     * @param files
     */
    public static void uploadGuidanceImg(List<File> files, FileUploadTask.ProgressImageListener progressListener) {
        upload(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_IMG, METHOD_UPLOAD_IMG, TYPE_PRIVATE_GUIDANCE
                , files, progressListener);
    }

    /**
     * uploadGuidanceAudio 指导建议音频上传
     *
     * @param file
     */
    public static void uploadGuidanceAudio(File file, FileUploadTask.ProgressRadioListener progressListener) {
        if (file != null && file.exists()) {
            List<File> files = new ArrayList<>();
            files.add(file);
            // Same audio path as chat, but with the guidance directory.
            uploadNotImg(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_RADIO, METHOD_UPLOAD_RADIO, TYPE_PRIVATE_GUIDANCE
                    , files, progressListener);
        } else {
            LogDebug.d("\u97f3\u9891\u6587\u4ef6\u4e0d\u5b58\u5728~");
        }
    }

    /**
     * uploadMedicalImg 提交病历图片上传
     *
     * @param files
     */
    public static void uploadMedicalImg(List<File> files, FileUploadTask.ProgressImageListener progressListener) {
        // The list overload is passed straight through without checking the files.
        upload(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_IMG, METHOD_UPLOAD_IMG, TYPE_PRIVATE_MEDICAL
                , files, progressListener);
    }

    /**
     * uploadLivevideo 视频听诊图片上传
     *
     * @param files
     */
    public static void uploadLivevideo(List<File> files, FileUploadTask.ProgressImageListener progressListener) {
        // The directory is the literal "livevideo", which has no constant among the TYPE_ fields.
        upload(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_IMG, METHOD_UPLOAD_IMG, "livevideo", files, progressListener);
    }

    /**
     * uploadFollowupImg 随访管理图片上传
     *
     * @param files
     */
    public static void uploadFollowupImg(List<File> files, FileUploadTask.ProgressImageListener progressListener) {
        upload(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_IMG, METHOD_UPLOAD_IMG, TYPE_PRIVATE_FOLLOWUP
                , files, progressListener);
    }

    /**
     * uploadFollowupVideo 随访管理视频上传
     *
     * @param file
     */
    public static void uploadFollowupVideo(File file, FileUploadTask.ProgressVideoListener progressListener) {
        if (file != null && file.exists()) {
            List<File> files = new ArrayList<>();
            files.add(file);
            // Follow-up video uses the video endpoint with the follow-up directory.
            uploadNotImg(OssUtil.getOssTokenUrlPrefix() + URL_UPLOAD_VIDEO, METHOD_UPLOAD_VIDEO, TYPE_PRIVATE_FOLLOWUP
                    , files, progressListener);
        } else {
            LogDebug.d("\u97f3\u9891\u6587\u4ef6\u4e0d\u5b58\u5728~");
        }

    }

    /**
     * 文件上传
     *
     * @param tempurl          上传地址
     * @param method           调用接口方法
     * @param osstokendirectory
     * @param files
     * @param progressListener FileUploadTask.ProgressListener 文件上传进度
     */
    private static void upload(String tempurl, String method, String osstokendirectory,
                               List<File> files, FileUploadTask.ProgressListener progressListener) {
        // files.toString() is evaluated before the task is created, so a null list fails here.
        LogDebug.d(tempurl + " " + method + " " + osstokendirectory + " " + files.toString());
        // The leading false is the only difference from uploadNotImg, which passes true.
        FileUploadTask fileUploadTask = new FileUploadTask(false, tempurl, method,
                osstokendirectory, files, progressListener);
        // From Honeycomb on, AsyncTask.execute() runs tasks one at a time on a serial executor, so
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets several uploads run in parallel; on
        // older versions execute() already used a pool.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fileUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            fileUploadTask.execute();
        }
    }

    /**
     * 文件上传（非图片）
     *
     * @param tempurl          上传地址
     * @param method           调用接口方法
     * @param osstokendirectory
     * @param files
     * @param progressListener FileUploadTask.ProgressListener 文件上传进度
     */
    private static void uploadNotImg(String tempurl, String method, String osstokendirectory,
                                     List<File> files, FileUploadTask.ProgressListener progressListener) {

        LogDebug.d(tempurl + " " + method + " " + osstokendirectory + " " + files.toString());

        // Passing true here is what separates this path from upload; the logging and executor
        // choice are the same.
        FileUploadTask fileUploadTask = new FileUploadTask(true, tempurl, method,
                osstokendirectory, files, progressListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fileUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            fileUploadTask.execute();
        }

    }

    /**
     * 文件下载
     *  @param fileUrl         url
     * @param outPath
     * @param progressListener
     */

    private static void down(String fileUrl, File outPath, FileDownTask.ProgressListener progressListener) {
        // outPath is dereferenced here, so a null target throws before any download task exists.
        LogDebug.d(fileUrl + " " + outPath.getAbsolutePath());
        FileDownTask fileDownTask = new FileDownTask(fileUrl, outPath, progressListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fileDownTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            fileDownTask.execute();
        }
    }

    /**
     * 私有文件下载
     *
     * @param context          上下文
     * @param url              文件url
     * @param outPath          下载到的目标文件路径
     * @param progressListener FileDownTask.ProgressListener 文件下载进度
     */
    public static void downPrivate(final Context context, final String url, final File outPath, final FileDownTask.ProgressListener progressListener) {
        // A null or empty url does nothing at all, and the listener is never called.
        if (!TextUtils.isEmpty(url)) {
            /**私有空间下载 */
            int type = OSS_BUCKET_TYPE_PRIVATE;
            /**
             * 含 old/ 的走公共空间下载
             */
            if (url.contains("old/")) {
                type = OSS_BUCKET_TYPE_PUBLIC;
            }
            // The private path needs an authorised address from OssUtil.getPrivateAssetUrl before
            // downloading, so it cannot call down directly.
            if (type == OSS_BUCKET_TYPE_PRIVATE) {
                // The address is resolved on a new thread, then down is posted back to the main
                // looper, because down starts an AsyncTask, which must be started from the main
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //获取有效鉴权地址
                        final String urlAvailable = OssUtil.getPrivateAssetUrl(context, url, OssUtil.getOssPrivateNotImagePrefix());
                        LogDebug.d("\u83b7\u53d6\u7684\u79c1\u6709\u6587\u4ef6\u5730\u5740:" + urlAvailable);
                        //主线程执行下载
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                down(urlAvailable, outPath, progressListener);
                            }
                        });
                    }
                }).start();

            } else {
                down(String.format("http://%s/%s", OssUtil.getOssPrivateNotImagePrefix(), url), outPath, progressListener);
            }

        }
    }

    /**
     * @param content 请求内容
     * @return 返回的 token 数据，请求失败时为空串
     */
    public static String requestOssToken(String content) {
        // The content is sent as a single "content" form field; request blocks, so this must be
        // called off the main thread.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        Response response = request(OssUtil.getOssTokenUrlPrefix(), "app/v1/oss/public", "generateosstoken", map);
        String results = "";
        // A null response from a network or HTTP failure and a parsed but unsuccessful response
        // are both logged the same way, and the data field is returned unparsed only on success.
        if (response == null || !response.checkSuccess()) {
            LogDebug.e("OSS \u8bf7\u6c42\u9519\u8bef~~");
        } else {
            results = response.data;
        }
        return results;
    }

    public static BucketResponse requestOssBucketName() {
        // An empty map is sent because getbucketname takes no parameters of its own; the call
        // blocks like requestOssToken.
        Response response = request(OssUtil.getOssTokenUrlPrefix(), "app/v1/oss/public", "getbucketname", new HashMap<String, String>());

        BucketResponse bucketResponse = null;

        if (response == null || !response.checkSuccess()) {
            LogDebug.e("OSS \u8bf7\u6c42\u9519\u8bef~~");
        } else {

            try {
                // The anonymous TypeToken subclass captures BucketResponse as a Type for
                // Response.parseType.
                Type bucketType = new TypeToken<BucketResponse>() {
                }.getType();
                bucketResponse = (BucketResponse) Response.parseType(response.data, bucketType);
            } catch (Exception e) {
                // Parse failures are printed and swallowed, so the caller gets null just as it
                // would for a failed request.
                e.printStackTrace();
            }

        }
        return bucketResponse;
    }

    /**
     * 提交请求
     *
     * @param urlPrex
     * @param urlSuff
     * @param method
     * @param paramss
     * @return 解析后的响应，失败时为 null
     */
    public static Response request(String urlPrex, String urlSuff, String method, Map paramss) {
        Response response = null;

        // The OkHttpClient held by Norrivia.getInstance() is reused rather than a new client being
        // built for each call.
        OkHttpClient client = Norrivia.getInstance().getOkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Request.getParams turns the method name and raw map into the final form fields, and each
        // field becomes a plain text form-data part of a multipart POST.
        Map<String, String> params = Request.getParams(method, paramss);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        RequestBody body = builder.build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(urlPrex + urlSuff)
                .post(body)
                .build();

        try {
            // execute() is synchronous, so the calling thread waits for the whole round trip.
            okhttp3.Response okhttpResponse = client.newCall(request).execute();
            // A non-2xx status is turned into an IOException so that it takes the same catch path
            // and the method returns null.
            if (!okhttpResponse.isSuccessful()) {
                throw new IOException("Unexpected code " + okhttpResponse);
            }
            // body().string() reads the whole response body into memory, and can be read only
            // once, so result is kept for both parsing and logging.
            String result = okhttpResponse.body().string();
            response = Response.parseResponse(result);
            LogDebug.d("response:" + result);
        } catch (IOException e) {
            // Only IOException is caught; a runtime exception thrown while parsing propagates to
            // the caller.
            e.printStackTrace();
        }
        return response;
    }
}
