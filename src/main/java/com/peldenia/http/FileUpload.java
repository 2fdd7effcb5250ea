/*
 * Two blocking multipart POST helpers over the shared OkHttpClient, so both must run off the
 * Android main thread. upload builds its body with getPostFileParamsContent and folds the outcome
 * into an int. uploadFile picks a body builder by file type and returns the raw Response. Each
 * wraps its body in a ProgressResquestBody whose listener does nothing.
 */
package com.peldenia.http;

import com.norrivia.Norrivia;
import com.norrivia.app.utils.LogManager;
import com.norrivia.http.ProgressDetailListener;
import com.norrivia.http.ProgressResquestBody;
import com.norrivia.http.Request;
import com.norrivia.app.http.entity.UploadRequest;

import dt.peldenia.com.basemodule.util.LogDebug;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUpload {

    /**
     * Returns the HTTP status when the server's Response passes checkSuccess and -2 when it fails.
     * On a non-2xx reply it returns the HTTP status, and on IOException it returns 0. For example,
     * 200 with a failing flag gives -2 and 500 gives 500.
     */
    public static int upload(String url, String method, String code, List<File> list) {
        // list must not be null, because list.toString() runs before anything else.
        LogDebug.d(url + " " + method + " " + code + " " + list.toString());
        RequestBody requestBody = Request.getPostFileParamsContent(method, code, list);
        ProgressResquestBody resquestBody = new ProgressResquestBody(requestBody, new ProgressDetailListener() {
            @Override public void update(long bytesRead, long contentLength, boolean done) {

            }
        });

        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(resquestBody).build();

        OkHttpClient okHttpClient = Norrivia.getInstance().getOkHttpClient();
        int httpCode = 0;
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                // The body is read into a string once, then parsed into the server's Response
                // wrapper to check its success flag.
                String msg = response.body().string();
                com.norrivia.http.Response responseOss = (com.norrivia.http.Response) com.norrivia.http.Response.parseType(msg, com.norrivia.http.Response.class);
                if (responseOss.checkSuccess()) {
                    httpCode = response.code();
                } else {
                    httpCode = -2;
                }
                LogDebug.d(msg);
            } else {
                // A non-2xx status is returned as is, and the reason phrase is logged.
                httpCode = response.code();
                LogManager.log(response.message());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // httpCode stays 0, which tells the caller the request failed at the IO level.
            com.peldenia.utils.LogManager.log(e.getMessage());
        }
        return httpCode;
    }

    /**
     * IOExceptions reach the caller, who also owns the returned Response and must read and close
     * it.
     */
    public static Response uploadFile(UploadRequest uploadRequest) throws IOException {
        String url = uploadRequest.getUrl();
        String method = uploadRequest.getMethod();
        String code = uploadRequest.getCode();
        List<File> list = uploadRequest.getList();
        RequestBody requestBody;
        // File types 1 and 5 use getPostFileParams; every other type uses
        // getPostFileParamsContent.
        if (uploadRequest.getFileType() == 1 || uploadRequest.getFileType() == 5) {
            requestBody = Request.getPostFileParams(method, code, list);
        } else {
            requestBody = Request.getPostFileParamsContent(method, code, list);
        }
        ProgressResquestBody resquestBody = new ProgressResquestBody(requestBody, new ProgressDetailListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {

            }
        });

        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(resquestBody).build();

        OkHttpClient okHttpClient = Norrivia.getInstance().getOkHttpClient();

        Call call = okHttpClient.newCall(request);
        Response response = call.execute();

        return response;
    }
}
