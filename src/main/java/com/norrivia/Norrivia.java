/*
 * Holds the app's single OkHttpClient and builds Retrofit service proxies on top of it.
 * getInstance creates the one instance lazily with double-checked locking. providesNorriviaApi
 * builds a new Retrofit on each call, so services for different base URLs share one client with
 * its connections, 30-second timeouts and logging interceptor.
 */
package com.norrivia;

import com.norrivia.app.utils.LogDebug;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络层入口: 共用一个 OkHttpClient, 按 baseUrl 生成 Retrofit 接口(返回 RxJava 的 Observable,
 * 返回体用 Gson 解析)
 */
public class Norrivia {

    private static final int TIMEOUT_SECONDS = 30;

    private static volatile Norrivia instance;

    private final OkHttpClient mOkHttpClient;

    public static Norrivia getInstance() {
        if (instance == null) {
            synchronized (Norrivia.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance, and volatile makes the finished object visible to the
                // unlocked first check.
                if (instance == null) {
                    instance = new Norrivia();
                }
            }
        }
        return instance;
    }

    private Norrivia() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                        okhttp3.Request request = chain.request();
                        LogDebug.d("http " + request.method() + " " + request.url());
                        okhttp3.Response response = chain.proceed(request);
                        LogDebug.d("http " + response.code() + " " + request.url());
                        return response;
                    }
                })
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * @param baseUrl 接口地址, 以 "/" 结尾
     * @param cls     Retrofit 接口
     */
    public <T> T providesNorriviaApi(String baseUrl, Class<T> cls) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(cls);
    }
}
