/*
 * Declares a Retrofit service in which every method posts a form-encoded map of fields to one path
 * and returns the raw Response as an RxJava Observable, leaving parsing to callers such as
 * ConsultationDao.
 */
package com.norrivia.consulation.api;

import com.norrivia.http.Response;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ConsultationApi {
    @FormUrlEncoded
    @POST("app/v1/consultation")
    Observable<Response> consultation(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("app/v2/consultation")
    Observable<Response> consultationv2(@FieldMap Map<String, String> params);

    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path in the
     * base URL; news works the same way, while the other paths are relative to the base URL.
     */
    @FormUrlEncoded
    @POST("/v1/doctor")
    Observable<Response> doctor(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/duser")
    Observable<Response> duser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/mrecords")
    Observable<Response> mrecords(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/v1/news")
    Observable<Response> news(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/puser")
    Observable<Response> puser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/tool")
    Observable<Response> tool(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/user")
    Observable<Response> user(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/video")
    Observable<Response> video(@FieldMap Map<String, String> params);
}
