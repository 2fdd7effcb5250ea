/*
 * Wraps chat and guidance file uploads as RxJava Observables that emit the value the server
 * returns for the uploaded file or files. Each public method builds an UploadRequest with the
 * endpoint, method name, directory and a numeric file-type code, and leaves it null when the input
 * is missing. upload then chains uploadByUploadRequest, which runs the blocking
 * FileUpload.uploadFile call when subscribed and parses the body into a Response, with
 * getFileUrlByType, which picks the response entity by that code. No scheduler is applied here, so
 * the upload runs on whichever thread subscribes.
 */
package com.peldenia.http;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.Response;
import com.norrivia.app.http.entity.UploadRadioResponse;
import com.norrivia.app.http.entity.UploadRequest;
import com.norrivia.app.http.entity.UploadResponse;
import com.norrivia.app.http.entity.UploadVideoResponse;

import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.OssUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RxUploadTask {

    public static Observable<String> uploadChatImg(File file) {
        UploadRequest request = null;
        if (file != null && file.exists()) {
            List<File> files = new ArrayList<>();
            files.add(file);
            // Code 1 makes getFileUrlByType return only the first name in the image response's
            // list.
            request = new UploadRequest(OssUtil.getOssTokenUrlPrefix() + HttpRequest.URL_UPLOAD_IMG,
                    HttpRequest.METHOD_UPLOAD_IMG, HttpRequest.TYPE_PRIVATE_CHAT,
                    1, files);
        }
        return upload(request);
    }

    public static Observable<String> uploadChatAudio(File file) {
        UploadRequest request = null;
        if (file != null && file.exists()) {
            List<File> files = new ArrayList<>();
            files.add(file);
            // Code 2 selects UploadRadioResponse when the result is parsed.
            request = new UploadRequest(OssUtil.getOssTokenUrlPrefix() + HttpRequest.URL_UPLOAD_RADIO, HttpRequest.METHOD_UPLOAD_RADIO,
                    HttpRequest.TYPE_PRIVATE_CHAT, 2, files);
        }
        return upload(request);
    }


    public static Observable<String> uploadChatVideo(File file) {
        UploadRequest request = null;
        if (file != null && file.exists()) {
            List<File> files = new ArrayList<>();
            files.add(file);
            // Code 3 selects UploadVideoResponse when the result is parsed.
            request = new UploadRequest(OssUtil.getOssTokenUrlPrefix() + HttpRequest.URL_UPLOAD_VIDEO, HttpRequest.METHOD_UPLOAD_VIDEO,
                    HttpRequest.TYPE_PRIVATE_CHAT, 3, files);
        }
        return upload(request);
    }

    /**
     * 上传文件并按文件类型解析返回的地址
     *
     * @param request
     * @return
     */
    private static <T> Observable<T> upload(final UploadRequest request) {
        // T is inferred from the caller's declared return type, and the cast inside
        // getFileUrlByType is unchecked, so the file-type code must produce that type; for
        // example, code 5 yields a List, which matches uploadGuideImg.
        return uploadByUploadRequest(request)
                .map(new Func1<Response, T>() {
                    @Override
                    public T call(Response response) {
                        // An unsuccessful response emits null as a normal item rather than an
                        // error, so subscribers must check for null.
                        if (response.checkSuccess()) {
                            return getFileUrlByType(request.getFileType(), response.data);
                        }
                        return null;
                    }
                });
    }



    /**
     * 执行 Request 请求，上传文件并解析响应
     */
    private static Observable<Response> uploadByUploadRequest(final UploadRequest request) {
        // Observable.create runs call on every subscription, so subscribing twice uploads the file
        // twice.
        return Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onStart();
                // A null request means the file was missing or the list was empty, and this
                // surfaces as onError rather than as an empty stream.
                if (request == null) {
                    // onCompleted follows onNext on the success path, so subscribers waiting
                    // for completion receive it.
                    subscriber.onError(new NullPointerException("UploadRequest not Null!"));
                    return;
                }

                try {
                    okhttp3.Response okhttpResponse = FileUpload.uploadFile(request);
                    if (okhttpResponse.isSuccessful()) {
                        subscriber.onNext(okhttpResponse.body().string());
                        subscriber.onCompleted();
                    } else {
                        // The "-101" code marks a non-2xx upload response and carries the HTTP
                        // message text.
                        subscriber.onError(new HttpException("-101", "file upload fail!" + okhttpResponse.message()));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).map(new Func1<String, Response>() {
            @Override
            public Response call(String s) {
                LogDebug.d("upload result:" + s);
                // The raw body is parsed into the generic Response, whose data field
                // getFileUrlByType parses a second time by type.
                return (Response) Response.parseType(s, Response.class);
            }
        });
    }

    /**
     * get file url by FileType
     *
     * @param type   1 图片, 2 音频, 3 视频, 5 多张图片
     * @param result
     * @return
     */
    @SuppressWarnings("unchecked")
    private static <T> T getFileUrlByType(int type, String result) {
        T fileUrl = null;
        switch (type) {
            case 1:
                Type imgType = new TypeToken<UploadResponse>() {
                }.getType();
                UploadResponse imgResponse = (UploadResponse) Response.parseType(result, imgType);
                // A null or empty name list leaves fileUrl null, which is then emitted as the
                // item.
                if (imgResponse.getPname() != null && imgResponse.getPname().size() > 0) {
                    fileUrl = (T) imgResponse.getPname().get(0);
                }
                break;
            // Code 5 returns the whole name list, for multi-image uploads such as uploadGuideImg.
            case 5:
                Type treatmentType = new TypeToken<UploadResponse>() {
                }.getType();
                UploadResponse treatmentResponse = (UploadResponse) Response.parseType(result, treatmentType);
                fileUrl = (T) treatmentResponse.getPname();
                break;
            case 2:
                Type audioType = new TypeToken<UploadRadioResponse>() {
                }.getType();
                UploadRadioResponse audioResponse = (UploadRadioResponse) Response.parseType(result, audioType);
                fileUrl = (T) audioResponse.getRname();
                break;
            case 3:
                Type videoType = new TypeToken<UploadVideoResponse>() {
                }.getType();
                UploadVideoResponse videoResponse = (UploadVideoResponse) Response.parseType(result, videoType);
                fileUrl = (T) videoResponse.getVname();
                break;
        }
        // Any code other than 1, 2, 3 or 5 matches no case and returns null.
        return fileUrl;
    }

    public static Observable<List<String>> uploadGuideImg(List<File> files) {
        UploadRequest request = null;
        // Only a non-null, non-empty list is required; the individual files are not checked for
        // existence here.
        if (files != null && files.size() > 0) {
            request = new UploadRequest(OssUtil.getOssTokenUrlPrefix() + HttpRequest.URL_UPLOAD_IMG,
                    HttpRequest.METHOD_UPLOAD_IMG, HttpRequest.TYPE_PRIVATE_GUIDANCE,
                    5, files);
        }
        return upload(request);
    }

    public static Observable<String> uploadGuideAudio(File file) {
        UploadRequest request = null;
        if (file != null && file.exists()) {
            List<File> files = new ArrayList<>();
            files.add(file);
            // Guidance audio uses the same radio endpoint and code 2 as chat audio, with the
            // guidance directory.
            request = new UploadRequest(OssUtil.getOssTokenUrlPrefix() + HttpRequest.URL_UPLOAD_RADIO,
                    HttpRequest.METHOD_UPLOAD_RADIO,
                    HttpRequest.TYPE_PRIVATE_GUIDANCE, 2, files);
        }
        return upload(request);
    }

}
