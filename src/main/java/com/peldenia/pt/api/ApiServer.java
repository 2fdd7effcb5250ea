/*
 * Declares three form-encoded POST endpoints for Retrofit; each sends a caller-built string map as
 * form fields and emits the reply as a BaseModel on an RxJava 2 Observable.
 */
package com.peldenia.pt.api;

import com.peldenia.pt.base.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiServer {
    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("api/patient/register")
    Observable<BaseModel> register(@FieldMap Map<String, String> params);

    /**
     * 病历
     */
    @FormUrlEncoded
    @POST("v1/mrecords")
    Observable<BaseModel> medicalRecords(@FieldMap Map<String, String> params);

    /**
     * 健康管理
     */
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("app/v1/puser")
    Observable<BaseModel> healthyList(@FieldMap Map<String, String> params);
}
