/*
 * Wraps file uploads as RxJava Observables that emit the stored file name or names returned by the
 * server. Each public method packs its files, an endpoint under OssProvider.getOssTokenUrlPrefix()
 * and a category string into an UploadRequest. It leaves that request null when the file is
 * missing or the list is empty. upload chains uploadByUploadRequest, which runs
 * FileUpload.uploadFile synchronously on subscription and parses the body into a Response. It then
 * applies getFileUrlByType, which picks the response shape by the request's file type. No
 * scheduler is chosen here, so the blocking upload runs on whichever thread subscribes.
 */
package com.norrivia.app.http;

import com.google.gson.reflect.TypeToken;
import com.norrivia.app.http.entity.UploadRadioResponse;
import com.norrivia.app.http.entity.UploadRequest;
import com.norrivia.app.http.entity.UploadResponse;
import com.norrivia.app.http.entity.UploadVideoResponse;
import com.norrivia.app.utils.LogDebug;
import com.norrivia.http.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RxUploadTask {

    /**
     * 聊天图片上传返回url
     *
     * @param file
     * @return
     */
    public static Observable<String> uploadChatImg(File file) {
        // A null or non-existent file leaves request null; this surfaces as an onError
        // NullPointerException at subscription, not when this method is called.
        UploadRequest request = null;
        if (null != file && file.exists()) {
            List<File> fileList = new ArrayList<>();
            fileList.add(file);
            // The endpoint is a plain concatenation, so prefix P gives P + "app/v2/image" and the
            // prefix is expected to carry its own trailing separator.
            request = new UploadRequest(OssProvider.getOssTokenUrlPrefix() + "app/v2/image",
                    "uploadphotoforandroid", "chat",
                    1, fileList);

        }
        return upload(request);
    }

    /**
     * 头像图片上传返回url
     *
     * @param file
     * @return
     */
    public static Observable<String> uploadAvatarImg(File file) {
        // Uses the same endpoint and action as chat images; only the category string differs.
        UploadRequest request = null;
        if (null != file && file.exists()) {
            List<File> fileList = new ArrayList<>();
            fileList.add(file);
            request = new UploadRequest(OssProvider.getOssTokenUrlPrefix() + "app/v2/image",
                    "uploadphotoforandroid", "avatar",
                    1, fileList);
        }
        return upload(request);
    }

    /**
     * 聊天语音返回上传地址
     *
     * @param file
     * @return
     */
    public static Observable<String> uploadChatAudio(File file) {
        UploadRequest request = null;
        if (null != file && file.exists()) {
            List<File> fileList = new ArrayList<>();
            fileList.add(file);
            // Audio goes to the v1 radio endpoint instead of the v2 image endpoint.
            request = new UploadRequest(OssProvider.getOssTokenUrlPrefix() + "app/v1/radio",
                    "uploadradio", "chat",
                    2, fileList);
        }
        return upload(request);
    }

    /**
     * 聊天视频返回上传地址
     *
     * @param file
     * @return
     */
    public static Observable<String> uploadChatVideo(File file) {
        UploadRequest request = null;
        if (null != file && file.exists()) {
            List<File> fileList = new ArrayList<>();
            fileList.add(file);
            // Video uses its own v1 endpoint and action name.
            request = new UploadRequest(OssProvider.getOssTokenUrlPrefix() + "app/v1/video",
                    "uploadvideo", "chat",
                    3, fileList);
        }
        return upload(request);
    }


    /**
     * 上传文件
     *
     * @param request
     */
    private static <T> Observable<T> upload(final UploadRequest request) {
        // T is inferred from the caller's declared return type, so each caller's Observable type
        // must match what getFileUrlByType returns for its file type: a single name or a list of
        // names.
        return uploadByUploadRequest(request).map(new Func1<Response, T>() {
            @Override
            public T call(Response response) {
                // A response that fails checkSuccess emits null instead of an error, so
                // subscribers must check the value for null.
                if (response.checkSuccess()) {
                    return getFileUrlByType(request.getFileType(), response.data);
                }
                return null;
            }
        });
    }


    /**
     * 上传图片/音频/视频 return Observable<Response>
     *
     * @param request
     * @return
     */
    private static Observable<Response> uploadByUploadRequest(final UploadRequest request) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // onStart is called before the null check, so subscriber setup runs even when the
                // request is rejected.
                subscriber.onStart();
                if (null == request) {
                    subscriber.onError(new NullPointerException("UploadRequest not Null!"));
                    return;
                }
                try {
                    okhttp3.Response application_response = FileUpload.uploadFile(request);
                    // Only the raw body string is passed downstream; a non-success status becomes
                    // an HttpException with code -101 and the HTTP message appended.
                    if (application_response.isSuccessful()) {
                        String result = application_response.body().string();
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new HttpException("-101", "file upload fail!" + application_response.message()));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // IO failures during the upload or while reading the body are delivered to
                    // onError.
                    subscriber.onError(e);
                }
            }
        }).map(new Func1<String, Response>() {
            @Override
            public Response call(String content) {
                LogDebug.d("upload result:" + content);
                // The whole body is parsed into the generic Response envelope; its data string is
                // parsed a second time by getFileUrlByType.
                return Response.parseType(content, Response.class);
            }
        });
    }


    /***
     * 根据文件类型处理返回数据
     * @param fileType
     * @param data
     * @param <T>
     * @return
     */
    private static <T> T getFileUrlByType(int fileType, String data) {
        // An unrecognised file type falls through the switch and returns null.
        T required = null;
        switch (fileType) {
            case UploadRequest.TYPE_IMAGE:
                Type type = new TypeToken<UploadResponse>() {
                }.getType();
                UploadResponse uploadResponse = Response.parseType(data, type);
                // A single-image result is the first name in the list, or null when pname is null
                // or empty.
                if (null != uploadResponse.getPname() && uploadResponse.getPname().size() > 0) {
                    required = (T) uploadResponse.getPname().get(0);
                }
                break;
            case UploadRequest.TYPE_RADIO:
                type = new TypeToken<UploadRadioResponse>() {
                }.getType();
                UploadRadioResponse radioResponse = Response.parseType(data, type);
                // The audio and video branches return the single name field directly.
                required = (T) radioResponse.getRname();
                break;
            case UploadRequest.TYPE_VIDEO:
                type = new TypeToken<UploadVideoResponse>() {
                }.getType();
                UploadVideoResponse videoResponse = Response.parseType(data, type);
                required = (T) videoResponse.getVname();
                break;
            case UploadRequest.TYPE_IMAGES:
                type = new TypeToken<UploadResponse>() {
                }.getType();
                uploadResponse = Response.parseType(data, type);
                // This branch returns the whole name list unchanged, which may be null.
                required = (T) uploadResponse.getPname();
                break;
        }
        return required;
    }

    /**
     * 上传导图
     *
     * @param fileList
     * @return List<String>
     */
    public static Observable<List<String>> uploadGuideImg(List<File> fileList) {
        UploadRequest request = null;
        // Unlike the single-file methods, the files are not checked for existence; only a null or
        // empty list is rejected.
        if (null != fileList && fileList.size() > 0) {
            request = new UploadRequest(OssProvider.getOssTokenUrlPrefix() + "app/v2/image",
                    "uploadphotoforandroid", "guidance",
                    5, fileList);
        }
        return upload(request);
    }


    public static Observable<List<String>> uploadGuideImgPaths(List<String> paths) {
        // Every path becomes a File, and toList gathers them into one list that is uploaded as a
        // single request; concatMap receives exactly one list, so only one upload runs. An empty
        // path list yields an empty list, which leads to a null request and an error.
        return Observable.from(paths).map(new Func1<String, File>() {
            @Override
            public File call(String s) {
                return new File(s);
            }
        }).toList().concatMap(new Func1<List<File>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call(List<File> files) {
                return uploadGuideImg(files);
            }
        });
    }

    public static Observable<List<String>> uploadCertificatePaths(List<String> paths) {
        // Same path-to-list pipeline as uploadGuideImgPaths, but feeding the certificate upload.
        return Observable.from(paths).map(new Func1<String, File>() {
            @Override
            public File call(String s) {
                return new File(s);
            }
        }).toList().concatMap(new Func1<List<File>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call(List<File> files) {
                return uploadCertificateImg(files);
            }
        });
    }

    /***
     * 上传输导音
     * @return
     */

    public static Observable<String> uploadGuideAudio(File file) {
        UploadRequest request = null;
        if (null != file && file.exists()) {
            List<File> fileList = new ArrayList<>();
            fileList.add(file);
            // Guide audio shares the radio endpoint with chat audio but uses the guidance
            // category.
            request = new UploadRequest(OssProvider.getOssTokenUrlPrefix() + "app/v1/radio",
                    "uploadradio", "guidance",
                    2, fileList);
        }
        return upload(request);
    }

    /**
     * 上传证书
     *
     * @param fileList
     * @return List<String>
     */
    public static Observable<List<String>> uploadCertificateImg(List<File> fileList) {
        UploadRequest request = null;
        if (null != fileList && fileList.size() > 0) {
            // Certificates reuse the image endpoint and arguments of the guide images; only the
            // category differs.
            request = new UploadRequest(OssProvider.getOssTokenUrlPrefix() + "app/v2/image",
                    "uploadphotoforandroid", "certificate",
                    5, fileList);
        }
        return upload(request);
    }


}
