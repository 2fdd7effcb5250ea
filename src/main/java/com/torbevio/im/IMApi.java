package com.torbevio.im;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * IM请求API
 */
public interface IMApi {

    /**
     * IM请求
     *
     * @param token 请求令牌
     * @param body  请求内容
     * @return 返回IM服务器端返回的内容
     */
    @POST("v1.0/msgdata/push0x20")
    Call<IMResponse> push0x20(@Query("token") String token, @Body RequestBody body);

    /**
     * IM请求
     *
     * @param token 请求令牌
     * @param body  请求内容
     * @return 返回IM服务器端返回的内容
     */
    @POST("v1.0/msgdata/withdraw")
    Call<IMResponse> withdraw(@Query("token") String token, @Body RequestBody body);

}
