/*
 * Declares the Retrofit service that the DAOs reach through ApiProvides.getNorriviaApi(). Each
 * method sends a form-encoded POST to the path in its annotation, with the given map as its
 * fields. It returns the raw Response as an Observable, which the DAOs then parse. Retrofit
 * rejects a null key or value in a field map at call time, so callers must fill every entry.
 */
package com.peldenia.pt.api;

import com.norrivia.http.Response;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface NorriviaApi {

    /**
     * A relative path like this one is resolved against the base URL, including any path segment
     * that the base URL has.
     */
    @FormUrlEncoded
    @POST("v1/search")
    Observable<Response> search(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/user")
    Observable<Response> user(@FieldMap Map<String, String> params);

    /**
     * GuidanceDao sends guidance details and the patient-list request through this endpoint.
     */
    @FormUrlEncoded
    @POST("app/v1/puser")
    Observable<Response> puser(@FieldMap Map<String, String> params);

    /**
     * The v2 variant of the puser path; both versions are declared as separate methods.
     */
    @FormUrlEncoded
    @POST("app/v2/puser")
    Observable<Response> puserv2(@FieldMap Map<String, String> params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path
     * segment of the base URL, unlike the relative paths around it.
     */
    @FormUrlEncoded
    @POST("/app/v2/duser")
    Observable<Response> duserv2(@FieldMap Map<String, String> params);

    /**
     * Also resolved from the host root because of the leading slash.
     */
    @FormUrlEncoded
    @POST("/app/v1/pdoctor")
    Observable<Response> pdoctor(@FieldMap Map<String, String> params);

    /**
     * Used by HospitalDao for both the first-level department list and the filtered department
     * list.
     */
    @FormUrlEncoded
    @POST("app/v2/department")
    Observable<Response> department(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/appoint")
    Observable<Response> appoint(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/lly")
    Observable<Response> payurl(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/padv")
    Observable<Response> padv(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v2/specialArea")
    Observable<Response> specialArea(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/pay")
    Observable<Response> pay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/paccount")
    Observable<Response> paccount(@FieldMap Map<String, String> params);

    /**
     * Used by HealthyDao for categories, the home page, listings, live items and click counts.
     */
    @FormUrlEncoded
    @POST("app/v1/health")
    Observable<Response> health(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/medicalcard")
    Observable<Response> medicalcard(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/pvideo")
    Observable<Response> pvideo(@FieldMap Map<String, String> params);

    /**
     * Carries the service description request and both order-generation calls from GuidanceDao.
     */
    @FormUrlEncoded
    @POST("app/v1/order")
    Observable<Response> order(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/service")
    Observable<Response> service(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/plive")
    Observable<Response> plive(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v2/plive")
    Observable<Response> plivev2(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/dlive")
    Observable<Response> dlive(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/count")
    Observable<Response> count(@FieldMap Map<String, String> params);



    @FormUrlEncoded
    @POST("app/v1/tool")
    Observable<Response> tool(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/activity")
    Observable<Response> activity(@FieldMap Map<String, String> params); // 当前活动

    @FormUrlEncoded
    @POST("app/v1/activities")
    Observable<Response> activities(@FieldMap Map<String, String> params); // 当前活动

    @FormUrlEncoded
    @POST("app/v1/vip")
    Observable<Response> getuservipmsg(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("app/realnameauth")
    Observable<Response> realnameauth(@FieldMap Map<String, String> params); //实名认证

    @FormUrlEncoded
    @POST("app/v1/nthospital")
    Observable<Response> nthospital(@FieldMap Map<String, String> params);

    /**
     * DoctorTeamDao sends team info requests and paged member requests here.
     */
    @FormUrlEncoded
    @POST("app/v1/team")
    Observable<Response> team(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/device")
    Observable<Response> device(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/call")
    Observable<Response> call(@FieldMap Map<String, String> params);

    //语音记录
    @FormUrlEncoded
    @POST("app/v1/voice")
    Observable<Response> voice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/html")
    Observable<Response> html(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/word")
    Observable<Response> word(@FieldMap Map<String, String> params);

    /**
     * Serves HealthyDao's group list and paged health info queries, separately from the health
     * endpoint.
     */
    @FormUrlEncoded
    @POST("app/v1/healthInfo")
    Observable<Response> healthyList(@FieldMap Map<String, String> params);//健康资讯
}
