/*
 * Wraps the live and video calls of the remote API as RxJava Observables. Each method captures its
 * result type with a Gson TypeToken and puts its arguments into a string map. Request.getParams
 * wraps that map under an action name, the request goes through an endpoint of
 * ApiProvides.getNorriviaApi(), and MapParseResult maps the raw reply to the typed entity. The
 * last three methods also subscribe on the IO scheduler and deliver on the Android main thread.
 * The two preparesignup methods leave threading to the caller.
 */
package com.peldenia.pt.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.norrivia.live.entity.Live;
import com.norrivia.live.entity.LiveOrderInfo;
import com.norrivia.live.entity.Video;
import com.norrivia.live.entity.VideoOrderInfo;
import com.peldenia.pt.entities.live.LiveFragmentEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直播交互
 */

public class LiveDao {

    /**
     * 预约直播
     *
     * @param liveid
     * @return
     */
    public static Observable<LiveOrderInfo> preparesignuplive(String liveid) {
        // The anonymous subclass keeps the generic type at runtime, so MapParseResult can give
        // Gson the exact target type.
        Type type = new TypeToken<LiveOrderInfo>() {
        }.getType();
        Map<String, String> map = new HashMap<String, String>();
        map.put("liveid", liveid);
        Map<String, String> params = Request.getParams("preparesignuplive", map);
        // preparesignuplive and getvideolist both go through the plive endpoint; only the action
        // name inside params tells them apart.
        return ApiProvides.getNorriviaApi().plive(params).map(new MapParseResult<LiveOrderInfo>(type));
    }

    /**
     * 创建视频预约
     *
     * @param videoid
     * @return
     */
    public static Observable<VideoOrderInfo> preparesignupvideo(String videoid) {
        Type type = new TypeToken<VideoOrderInfo>() {
        }.getType();
        Map<String, String> map = new HashMap<String, String>();
        map.put("videoid", videoid);
        Map<String, String> params = Request.getParams("preparesignupvideo", map);
        return ApiProvides.getNorriviaApi().pvideo(params).map(new MapParseResult<VideoOrderInfo>(type));
    }


    /**
     * 获取直播和视频列表
     *
     * @return
     */
    public static Observable<LiveFragmentEntity> getliveandvideolistv2() {
        Type type = new TypeToken<LiveFragmentEntity>() {
        }.getType();
        // No extra fields are sent, so the map argument is null and only the action name is given
        // to getParams.
        Map<String, String> params = Request.getParams("getliveandvideolistv2", null);
        return ApiProvides.getNorriviaApi().plivev2(params)
                .map(new MapParseResult<LiveFragmentEntity>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 报名直播
     *
     * @param liveid
     * @return
     */
    public static Observable<Live> signuplive(String liveid) {
        Type type = new TypeToken<Live>() {
        }.getType();
        Map<String, String> map = new HashMap<String, String>();
        map.put("liveid", liveid);
        Map<String, String> parameters = Request.getParams("signuplive", map);
        // Enrollment goes through the dlive endpoint, not the plive endpoint that the reservation
        // call uses.
        return ApiProvides.getNorriviaApi().dlive(parameters).map(new MapParseResult<Live>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取视频列表
     *
     * @param pageSize
     * @param pageIndex
     * @param categoryid
     * @return
     */
    public static Observable<List<Video>> getvideolist(int pageSize, int pageIndex, int categoryid) {
        Type type = new TypeToken<List<Video>>() {
        }.getType();
        Map<String, String> map = new HashMap<String, String>();
        // Numbers are sent as decimal strings under the server's keys: pageIndex 2, pageSize 20
        // and categoryid 5 become pageno "2", pagesize "20" and categoryid "5".
        map.put("pagesize", String.valueOf(pageSize));
        map.put("pageno", String.valueOf(pageIndex));
        map.put("categoryid", String.valueOf(categoryid));
        Map<String, String> params = Request.getParams("getvideolist", map);
        return ApiProvides.getNorriviaApi().plive(params).map(new MapParseResult<List<Video>>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
