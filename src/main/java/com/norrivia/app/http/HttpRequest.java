/*
 * Builds upload, download and small form requests against URLs formed from OssProvider prefixes.
 * Each upload helper sets an endpoint path, a method name and a type string. Image and log uploads
 * go through upload, and audio and video through uploadNotImg, which differ only in the flag that
 * selects the FileUploadTask body builder. The synchronous log methods call FileUpload instead and
 * refuse to run on the main thread. request is the blocking form-post helper behind
 * requestOssToken and requestOssBucketName, and ip rewrites a URL's host to an address returned by
 * an HTTP DNS lookup.
 */
package com.norrivia.app.http;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norrivia.Norrivia;
import com.norrivia.app.http.entity.BucketResponse;
import com.norrivia.app.utils.LogDebug;
import com.norrivia.app.utils.LogManager;
import com.norrivia.http.Request;
import com.norrivia.http.Response;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * Method names passed to the Request body builders along with the type string.
     */
    public static final String METHOD_UPLOAD_LOG = "uploadlogfile";
    public static final String METHOD_UPLOAD_CRASH = "uploadcrashfile";
    public static final String METHOD_UPLOAD_IMG = "uploadphotoforandroid";
    public static final String METHOD_UPLOAD_IM = "uploadIm";
    public static final String METHOD_UPLOAD_RADIO = "uploadradio";
    public static final String METHOD_UPLOAD_VIDEO = "uploadvideo";

    /**
     * Type strings sent as FileUploadTask's code value; log uploads send the empty string.
     */
    public static final String TYPE_PRIVATE_LOG = "";
    public static final String TYPE_PRIVATE_MEDICAL = "medical";
    public static final String TYPE_PRIVATE_CERTIFICATE = "certificate";
    public static final String TYPE_PRIVATE_CHAT = "chat";
    public static final String TYPE_PRIVATE_GUIDANCE = "guidance";
    public static final String TYPE_PRIVATE_FOLLOWUP = "followup";
    public static final String TYPE_PUBLIC_AVATAR = "avatar";
    public static final String TYPE_PUBLIC_QR = "qr";
    public static final String TYPE_PUBLIC_APP = "app";


    /**
     * Relative paths appended to OssProvider.getOssTokenUrlPrefix() to form the upload URL.
     */
    public static final String URL_UPLOAD_VIDEO = "app/v1/video";// 视频上传
    public static final String URL_UPLOAD_RADIO = "app/v1/radio";// 音频上传
    public static final String URL_UPLOAD_IMG = "app/v2/image";// 图片上传
    public static final String URL_UPLOAD_LOG = "app/v2/file";// 日志文件上传


    /**
     * 上传日志
     *
     * @param files
     */
    public static void uploadLog(List<File> files, FileUploadTask.ProgressListener progressListener) {
        // Asynchronous; results reach progressListener through a FileUploadTask using the
        // image-style body builder.
        String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_LOG;
        upload(url, METHOD_UPLOAD_LOG, TYPE_PRIVATE_LOG, files, progressListener);
    }

    /**
     * 同步上传日志
     * @param files
     */
    public static int uploadLog(List<File> files) {
        // Returns -1 on the main thread without uploading; otherwise it returns
        // FileUpload.upload's result from the calling thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogDebug.e("Not execute in UI Thread.");
            return -1;
        }
        String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_LOG;
        // Sends METHOD_UPLOAD_CRASH as the method name, unlike the asynchronous uploadLog and
        // uploadSysLog, which send METHOD_UPLOAD_LOG.
        return FileUpload.upload(url, METHOD_UPLOAD_CRASH, TYPE_PRIVATE_LOG, files);
    }

    /**
     * 同步上传系统日志
     * @param baseFile
     */
    public static int uploadSysLog(File baseFile) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogDebug.e("Not execute in UI Thread.");
            return -1;
        }
        // A null or missing file also returns -1, the same value as the main-thread refusal.
        if (null == baseFile || !baseFile.exists()) {
            LogDebug.d("文件不存在~");
            return -1;
        }
        List<File> files = new ArrayList<File>();
        files.add(baseFile);
        String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_LOG;
        return FileUpload.upload(url, METHOD_UPLOAD_LOG, TYPE_PRIVATE_LOG, files);
    }


    /**
     * 上传头像
     *
     * @param files
     */
    public static void uploadAvatar(List<File> files, FileUploadTask.ProgressImageListener progressListener) {
        String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_IMG;
        upload(url, METHOD_UPLOAD_IMG, TYPE_PUBLIC_AVATAR, files, progressListener);
    }

    public static void uploadAvatar(File file, FileUploadTask.ProgressImageListener progressListener) {
        // When the file is null or missing, the outcome is only logged and the listener receives
        // no callback at all, not even onFinish.
        if (null != file && file.exists()) {
            List<File> files = new ArrayList<File>();
            files.add(file);
            String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_IMG;
            upload(url, METHOD_UPLOAD_IMG, TYPE_PUBLIC_AVATAR, files, progressListener);
        } else {
            LogDebug.d("文件不存在~");
        }
    }

    /**
     * 上传聊天图片
     *
     * @param files
     */
    public static void uploadChatImg(List<File> files, FileUploadTask.ProgressImageListener progressListener) {
        String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_IMG;
        upload(url, METHOD_UPLOAD_IMG, TYPE_PRIVATE_CHAT, files, progressListener);

    }

    public static void uploadChatImg(File file, FileUploadTask.ProgressImageListener progressListener) {
        if (null != file && file.exists()) {
            List<File> files = new ArrayList<File>();
            files.add(file);
            String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_IMG;
            upload(url, METHOD_UPLOAD_IMG, TYPE_PRIVATE_CHAT, files, progressListener);
        } else {
            LogDebug.d("音频文件不存在~");
        }
    }

    /**
     * 上传聊天音频
     *
     * @param file
     */
    public static void uploadChatAudio(File file, FileUploadTask.ProgressRadioListener progressListener) {
        if (null != file && file.exists()) {
            List<File> files = new ArrayList<File>();
            files.add(file);
            String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_RADIO;
            // uploadNotImg sets the task's flag to true, selecting
            // Request.getPostFileParamsContent for audio.
            uploadNotImg(url, METHOD_UPLOAD_RADIO, TYPE_PRIVATE_CHAT, files, progressListener);
        } else {
            LogDebug.d("音频文件不存在~");
        }
    }

    /**
     * 上传聊天视频
     *
     * @param file
     */
    public static void uploadChatVideo(File file, FileUploadTask.ProgressVideoListener progressListener) {
        if (null != file && file.exists()) {
            List<File> files = new ArrayList<File>();
            files.add(file);
            String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_VIDEO;
            uploadNotImg(url, METHOD_UPLOAD_VIDEO, TYPE_PRIVATE_CHAT, files, progressListener);
        } else {
            LogDebug.d("视频文件不存在~");
        }
    }

    /**
     * 上传 guidance 图片
     *
     * @param files
     */
    public static void uploadGuidanceImg(List<File> files, FileUploadTask.ProgressImageListener progressListener) {
        String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_IMG;
        upload(url, METHOD_UPLOAD_IMG, TYPE_PRIVATE_GUIDANCE, files, progressListener);
    }

    /**
     * 上传 guidance 音频
     *
     * @param file
     */
    public static void uploadGuidanceAudio(File file, FileUploadTask.ProgressRadioListener progressListener) {
        if (null != file && file.exists()) {
            List<File> files = new ArrayList<File>();
            files.add(file);
            String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_RADIO;
            uploadNotImg(url, METHOD_UPLOAD_RADIO, TYPE_PRIVATE_GUIDANCE, files, progressListener);
        } else {
            LogDebug.d("音频文件不存在~");
        }
    }

    /**
     * 上传病例图片
     *
     * @param files
     */
    public static void uploadMedicalImg(List<File> files, FileUploadTask.ProgressImageListener progressListener) {
        String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_IMG;
        upload(url, METHOD_UPLOAD_IMG, TYPE_PRIVATE_MEDICAL, files, progressListener);
    }

    /**
     * 上传 livevideo 图片
     *
     * @param files
     */
    public static void uploadLivevideo(List<File> files, FileUploadTask.ProgressImageListener progressListener) {
        String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_IMG;
        // Uses a literal type string that has no constant above.
        upload(url, METHOD_UPLOAD_IMG, "livevideo", files, progressListener);
    }

    /**
     * 上传随访图片
     *
     * @param files
     */
    public static void uploadFollowupImg(List<File> files, FileUploadTask.ProgressImageListener progressListener) {
        String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_IMG;
        upload(url, METHOD_UPLOAD_IMG, TYPE_PRIVATE_FOLLOWUP, files, progressListener);
    }

    /**
     * 上传随访视频
     *
     * @param file
     */
    public static void uploadFollowupVideo(File file, FileUploadTask.ProgressVideoListener progressListener) {
        if (null != file && file.exists()) {
            List<File> files = new ArrayList<File>();
            files.add(file);
            String url = OssProvider.getOssTokenUrlPrefix() + URL_UPLOAD_VIDEO;
            uploadNotImg(url, METHOD_UPLOAD_VIDEO, TYPE_PRIVATE_FOLLOWUP, files, progressListener);
        } else {
            LogDebug.d("音频文件不存在~");
        }
    }

    /**
     * Runs the task with the image body builder; on HONEYCOMB and later it goes to
     * THREAD_POOL_EXECUTOR so several uploads can run in parallel instead of queueing on the
     * serial default executor.
     */
    private static void upload(String url, String methodName, String type, List<File> files, FileUploadTask.ProgressListener progressListener) {

        LogDebug.d(url + " " + methodName + " " + type + " " + files.toString());

        FileUploadTask task = new FileUploadTask(false, url, methodName, type, files, progressListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }


    /**
     * Identical to upload except that FileUploadTask gets true, switching the body builder.
     */
    private static void uploadNotImg(String url, String methodName, String type, List<File> files, FileUploadTask.ProgressListener progressListener) {

        LogDebug.d(url + " " + methodName + " " + type + " " + files.toString());

        FileUploadTask task = new FileUploadTask(true, url, methodName, type, files, progressListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Starts a FileDownTask with the same executor choice as the upload helpers.
     */
    private static void down(String url, File path, FileDownTask.ProgressListener progressListener) {

        LogDebug.d(url + " " + path.getAbsolutePath());

        FileDownTask task = new FileDownTask(url, path, progressListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }


    /**
     * Returns silently on an empty url, so the listener gets no callback in that case.
     */
    public static void downPrivate(final Context context, final String url, final File outPath, final FileDownTask.ProgressListener progressListener) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        int ossBucketType = OSS_BUCKET_TYPE_PRIVATE;
        // A url containing "old/" is treated as being in the public bucket and is downloaded
        // without first resolving a private address.
        if (url.contains("old/")) {
            ossBucketType = OSS_BUCKET_TYPE_PUBLIC;
        }

        if (OSS_BUCKET_TYPE_PRIVATE == ossBucketType) {
            // OssProvider.getPrivateAssetUrl runs on a new thread, and the download is then posted
            // back to the main looper so the AsyncTask is started from the main thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final String urlAvailable = OssProvider.getPrivateAssetUrl(context,
                            url, OssProvider.getOssPrivateNotImagePrefix());
                    LogDebug.d("获取的私有文件地址:" + urlAvailable);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            down(urlAvailable, outPath, progressListener);
                        }
                    });
                }
            });
            thread.start();
        } else {
            String tempUrl = String.format("http://%s/%s", OssProvider.getOssPrivateNotImagePrefix(), url);
            down(tempUrl, outPath, progressListener);
        }
    }

    /**
     * Returns response.data on success and the empty string when the request fails or checkSuccess
     * rejects it.
     */
    public static String requestOssToken(String paramsMd5) {

        String osskeyData = "";

        HashMap<String, String> params = new HashMap<>();
        params.put("content", paramsMd5);
        Response response = HttpRequest.request(OssProvider.getOssTokenUrlPrefix(), "app/v1/oss/public", "generateosstoken", params);

        if (null != response && response.checkSuccess()) {
            osskeyData = response.data;
        } else {
            LogDebug.e("OSS 请求错误~~");
        }
        return osskeyData;
    }

    /**
     * Returns null when the request fails, checkSuccess rejects it, or the data field cannot be
     * parsed into BucketResponse.
     */
    public static BucketResponse requestOssBucketName() {

        BucketResponse bucketResponse = null;

        HashMap<String, String> params = new HashMap<>();
        Response response = HttpRequest.request(OssProvider.getOssTokenUrlPrefix(), "app/v1/oss/public", "getbucketname", params);

        if (null != response && response.checkSuccess()) {
            try {
                Type type = new TypeToken<BucketResponse>() {
                }.getType();
                bucketResponse = (BucketResponse) Response.parseType(response.data, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogDebug.e("OSS 请求错误~~");
        }
        return bucketResponse;
    }


    /**
     * Blocks on execute(), so callers must be off the main thread. It returns null for a non-2xx
     * status or any IOException, because the thrown IOException is caught in this same method.
     */
    public static Response request(String urlPrex, String urlSuff, String method, Map params) {

        OkHttpClient okHttpClient = Norrivia.getInstance().getOkHttpClient();

        MultipartBody.Builder requestBuilder = new MultipartBody.Builder();
        requestBuilder.setType(MultipartBody.FORM);
        // Request.getParams turns the method name and caller parameters into the final form
        // fields, which are sent as multipart form-data parts.
        Map<String, String> changeParms = Request.getParams(method, params);
        for (Map.Entry<String, String> entry : changeParms.entrySet()) {
            requestBuilder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        RequestBody requestBody = requestBuilder.build();

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(urlPrex + urlSuff)
                .post(requestBody)
                .build();

        Response response = null;
        try {
            okhttp3.Response r = okHttpClient.newCall(request).execute();
            if (r.isSuccessful()) {
                String value = r.body().string();
                response = Response.parseResponse(value);
                LogDebug.d("response:" + value);
            } else {
                throw new IOException("Unexpected code " + r);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 通过 HTTPDNS 将接口地址中的域名替换为IP
     * @param api
     * @return
     */
    public static String ip(String api) {

        // Falls back to the unchanged api string whenever the host is empty, the lookup fails, the
        // body is empty or invalid JSON, or no address is returned.
        String url = api;
        String website = Uri.parse(api).getHost();
        if (!TextUtils.isEmpty(website)) {
            String ip;
            String httpDnsUrl = "http://203.107.1.1/YOUR_ACCOUNT_ID/d?&host=" + website;
            OkHttpClient client = Norrivia.getInstance().getOkHttpClient();

            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(httpDnsUrl)
                    .build();
            okhttp3.Response response = null;
            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != response && response.isSuccessful()) {
                String json = null;
                try {
                    json = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogDebug.d("httpDNS:" + json);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Uses only the first entry of "ips"; optString returns "" for an empty
                        // array, which leaves the url unchanged.
                        JSONArray jsonArray = jsonObject.optJSONArray("ips");
                        if (null != jsonArray) {
                            ip = jsonArray.optString(0);
                        } else {
                            ip = null;
                        }

                        if (!TextUtils.isEmpty(ip)) {
                            url = api.replace(website, ip);
                            LogManager.log("HTTP DNS:" + json + " " + url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return url;
    }

    /**
     * Used by downPrivate only to choose between resolving a private address and building a direct
     * public URL.
     */
    public static final int OSS_BUCKET_TYPE_PRIVATE = 1;
    public static final int OSS_BUCKET_TYPE_PUBLIC = 2;
}
