/*
 * Retrofit interface that sends one multipart POST to a URL chosen for each call.
 */
package com.peldenia.pt.new_virus.postimg;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ImgService {
    @Multipart
    @POST
    Call<ResponseBody> getData(@Url String url,@Part("description") RequestBody description,@Part MultipartBody.Part file);

}
