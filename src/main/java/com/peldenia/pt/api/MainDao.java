/*
 * Asks the server whether an activity for claiming a service package is available, and opens that
 * package. Both calls are Observables that run on the IO scheduler and deliver on the Android main
 * thread. Both use the single-argument Request.getParams, so nothing beyond the action name is
 * sent.
 */
package com.peldenia.pt.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.peldenia.pt.entities.main.NewUserActivityEntity;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * main
 */

public class MainDao {

    /**
     * @des 是否有活动（用于领取服务包）
     */
    public static Observable<NewUserActivityEntity> CheckActivities() {
        Type type = new TypeToken<NewUserActivityEntity>() {
        }.getType();
        Map<String, String> parameters = Request.getParams("activity");
        return ApiProvides.getNorriviaApi().activity(parameters).map(new MapParseResult<NewUserActivityEntity>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 开通服务包
     *
     * @return
     */
    public static Observable<EmptyEntity> openactivityvip() {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        Map<String, String> parameters = Request.getParams("openactivityvip");
        // Uses the same activity endpoint as CheckActivities; the action name "openactivityvip"
        // selects the operation, and EmptyEntity carries no payload.
        return ApiProvides.getNorriviaApi().activity(parameters).map(new MapParseResult<EmptyEntity>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}
