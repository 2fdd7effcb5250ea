/*
 * Retrofit interface for the patient-side service. Each method POSTs its map as form fields to a
 * path under the base URL and emits the reply as an Observable of Response. The DAOs send several
 * operations to the same path, each with a different name passed to Request.getParams.
 */
package com.norrivia.android.consultation.pt.api;

import com.norrivia.http.Response;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 会诊库（患者端）用到的接口
 */
public interface Api {

    @FormUrlEncoded
    @POST("app/v1/consultation")
    Observable<Response> consultation(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/puser")
    Observable<Response> puser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/mrecords")
    Observable<Response> mrecords(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/order")
    Observable<Response> order(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/pay")
    Observable<Response> pay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/v1/paccount")
    Observable<Response> paccount(@FieldMap Map<String, String> params);
}
