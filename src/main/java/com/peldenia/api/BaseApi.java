/*
 * Declares a Retrofit service with one call that posts form-encoded fields to app/v1/tool and
 * delivers the server's Response through an RxJava Observable.
 */
package com.peldenia.api;

import com.norrivia.http.Response;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface BaseApi {

    /**
     * 公用的内部工具
     */
    @FormUrlEncoded
    @POST("app/v1/tool")
    Observable<Response> tool(@FieldMap Map<String, String> upOpenHttpRequest);
}
