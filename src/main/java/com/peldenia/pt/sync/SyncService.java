/*
 * Fetches the list of tip words from the server on the io scheduler and hands each result to
 * TipsModel for storage. A volatile flag keeps a second pollWord call from starting while one is
 * in flight; the flag is reset on completion or error. Only the application context is captured,
 * so the caller's activity is not held by the subscription.
 */
package com.peldenia.pt.sync;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.peldenia.pt.api.ApiProvides;
import com.peldenia.pt.api.TipsModel;
import com.peldenia.pt.entities.base.TipWord;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 启动时的数据同步：从服务器拉取各项服务的提示语，存入TipsModel
 */
public class SyncService {

    private static final String TAG = "SyncService";

    /**
     * 正在拉取时不重复请求
     */
    private static volatile boolean polling;

    /**
     * 应用启动时调用
     */
    public static void init(Context context) {
        pollWord(context);
    }

    /**
     * 拉取提示语并保存
     */
    public static void pollWord(Context context) {
        if (polling) {
            return;
        }
        polling = true;
        final Context appContext = context.getApplicationContext();
        // The anonymous TypeToken subclass keeps the generic List<TipWord> type, so MapParseResult
        // can parse the response into a typed list.
        Type type = new TypeToken<List<TipWord>>() {
        }.getType();
        Map<String, String> params = Request.getParams("wordlist", null);
        ApiProvides.getNorriviaApi().word(params)
                .map(new MapParseResult<List<TipWord>>(type))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<TipWord>>() {
                    @Override
                    public void onCompleted() {
                        polling = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is reset here as well as in onCompleted, so a later pollWord
                        // can retry after a failure.
                        polling = false;
                        Log.e(TAG, "pollWord failed", e);
                    }

                    @Override
                    public void onNext(List<TipWord> words) {
                        TipsModel.saves(appContext, words);
                    }
                });
    }
}
