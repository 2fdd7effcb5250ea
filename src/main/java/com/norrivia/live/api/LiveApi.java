/*
 * Retrofit interface with three form-encoded POST endpoints: v1 live, v2 live and v1 video. Each
 * sends arbitrary form fields and returns an Observable of the shared Response.
 */
package com.norrivia.live.api;

import com.norrivia.http.Response;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LiveApi {

	@FormUrlEncoded
	@POST("app/v1/dlive")
	Observable<Response> dlive(@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("app/v2/dlive")
	Observable<Response> dlive2(@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("app/v1/video")
	Observable<Response> video(@FieldMap Map<String, String> map);

}
