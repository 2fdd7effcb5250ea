/*
 * Sends files to a server as a synchronous multipart POST through the shared OkHttpClient. Both
 * methods build the body with the Request helpers and wrap it in a ProgressResquestBody whose
 * listener ignores updates. upload reduces the outcome to an int status, while uploadFile hands
 * the raw response to its caller.
 */
package com.norrivia.app.http;

import com.norrivia.Norrivia;
import com.norrivia.app.http.entity.UploadRequest;
import com.norrivia.app.utils.LogDebug;
import com.norrivia.app.utils.LogManager;
import com.norrivia.http.ProgressDetailListener;
import com.norrivia.http.ProgressResquestBody;
import com.norrivia.http.Request;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class FileUpload {
    /**
     * Returns the HTTP code for a failed response, the HTTP code when the parsed body passes
     * checkSuccess, -2 when it does not, and 0 when an IOException occurs; execute blocks, so call
     * this from a background thread.
     */
    public static int upload(String url, String method, String code, List<File> files) {
        int httpCode = 0;
        // files must be non-null, because it is logged before any request is made.
        LogDebug.d(url + " " + method + " " + code + " " + files.toString());
        RequestBody body = Request.getPostFileParamsContent(method, code, files);
        ProgressResquestBody progressResquestBody = new ProgressResquestBody(body, new ProgressDetailListener() {
            @Override
            public void update(long byteRead, long contentLength, boolean done) {
            }
        });
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(progressResquestBody)
                .build();
        final OkHttpClient okHttpClient = Norrivia.getInstance().getOkHttpClient();
        try {
            okhttp3.Response response = okHttpClient.newCall(request).execute();
            if (response == null || !response.isSuccessful()) {
                httpCode = response.code();
                LogManager.log(response.message());
            } else {
                // The body can be read only once, so the string is kept for both parsing and
                // logging.
                String msg = response.body().string();
                com.norrivia.http.Response responseOss = com.norrivia.http.Response.parseType(msg,
                        com.norrivia.http.Response.class);
                if (responseOss.checkSuccess()) {
                    httpCode = response.code();
                } else {
                    httpCode = -2;
                }
                LogDebug.d(msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogManager.log(e.getMessage());
        }
        return httpCode;
    }

    public static okhttp3.Response uploadFile(UploadRequest uploadRequest) throws IOException {
        String url = uploadRequest.getUrl();
        String method = uploadRequest.getMethod();
        String code = uploadRequest.getCode();
        List<File> files = uploadRequest.getList();
        RequestBody body;
        // Image types use getPostFileParams, and every other type uses the Content variant.
        if (uploadRequest.getFileType() == UploadRequest.TYPE_IMAGE || uploadRequest.getFileType() == UploadRequest.TYPE_IMAGES) {
            body = Request.getPostFileParams(method, code, files);
        } else {
            body = Request.getPostFileParamsContent(method, code, files);
        }
        ProgressResquestBody progressResquestBody = new ProgressResquestBody(body, new ProgressDetailListener() {
            @Override
            public void update(long byteRead, long contentLength, boolean done) {
            }
        });
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(progressResquestBody)
                .build();
        final OkHttpClient okHttpClient = Norrivia.getInstance().getOkHttpClient();
        // The caller owns the returned Response and must close it; IOException propagates instead
        // of being mapped to a code.
        return okHttpClient.newCall(request).execute();
    }
}
