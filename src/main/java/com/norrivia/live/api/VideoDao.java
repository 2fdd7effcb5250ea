/*
 * Static wrappers for video server calls, built the same way as the live calls but always sent to
 * the video endpoint. Each method fills a form map (or passes a CreateFaq), names an action
 * through Request.getParams and parses the Response with MapParseResult. The detail and share
 * calls attach no schedulers. The message and answer calls subscribe on the io scheduler and
 * deliver on the Android main thread.
 */
package com.norrivia.live.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.norrivia.live.entity.CreateFaq;
import com.norrivia.live.entity.FaqItem;
import com.norrivia.live.entity.SaveMessage;
import com.norrivia.live.entity.VideoDetailEntity;
import com.norrivia.live.entity.VideoShareEntity;

import dt.peldenia.com.basemodule.entity.EmptyEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频
 */
public class VideoDao {

    /**
     * 获取视频详细信息
     *
     * @param appid   应用ID
     * @param videoid 视频ID
     */
    public static Observable<VideoDetailEntity> getonevideo(String appid, String videoid) {

        Type type = new TypeToken<VideoDetailEntity>() {
        }.getType();

        // Both the application id and the video id are sent, so the lookup depends on the pair.
        Map<String, String> map = new HashMap<>();
        map.put("appid", appid);
        map.put("videoid", videoid);

        // No schedulers are attached, so the subscriber decides which thread runs the request.
        return LiveApiProvides.getApi().video(Request.getParams("getonevideo", map)).map(new MapParseResult<VideoDetailEntity>(type));
    }

    /**
     * 分享视频
     */
    public static Observable<VideoShareEntity> getsharevideoinfo(String appid, String videoid) {

        Type type = new TypeToken<VideoShareEntity>() {
        }.getType();

        Map<String, String> map = new HashMap<>();
        map.put("appid", appid);
        map.put("videoid", videoid);

        return LiveApiProvides.getApi().video(Request.getParams("getsharevideoinfo", map)).map(new MapParseResult<VideoShareEntity>(type));
    }

    /**
     * 获取视频问答接口
     */
    public static Observable<List<FaqItem>> getvideomessage(String videoId, int currentPage) {

        Type type = new TypeToken<List<FaqItem>>() {
        }.getType();

        // The video id is sent as srcid, and the page size is fixed at 20. Unlike the live
        // version, no userid is sent. For example, currentPage 1 becomes pagenum "1".
        Map<String, String> map = new HashMap<>();
        map.put("srcid", videoId);
        map.put("pagesize", "20");
        map.put("pagenum", currentPage + "");

        return LiveApiProvides.getApi().video(Request.getParams("getvideomessage", map)).map(new MapParseResult<List<FaqItem>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 问答提问接口
     */
    public static Observable<SaveMessage> savemessage(CreateFaq requestEntity) {
        // Uses the same "savemessage" action name as LiveDao, but the video endpoint path tells
        // the calls apart. The reply is parsed into SaveMessage rather than EmptyEntity.
        return LiveApiProvides.getApi().video(Request.getParams("savemessage", requestEntity)).map(new MapParseResult<>(SaveMessage.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 回答问题
     *
     * @param msgId 提问的消息ID
     * @param body  回答的内容
     */
    public static Observable<EmptyEntity> saveanswer(String msgId, String body) {

        // Uses the same qid and content fields as the live answer call, but it is sent over the
        // video endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("qid", msgId);
        map.put("content", body);

        return LiveApiProvides.getApi().video(Request.getParams("saveanswer", map))
                .map(new MapParseResult<>(EmptyEntity.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
