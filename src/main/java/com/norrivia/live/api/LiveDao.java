/*
 * Static wrappers for live-room server calls. Each method puts its fields into a form map and
 * passes an action name such as "signuplive" with those fields to Request.getParams. The result is
 * sent through the shared LiveApi from LiveApiProvides (dlive, or dlive2 for details), and the
 * Response is mapped through MapParseResult into an entity type. The question-and-answer calls
 * subscribe on the io scheduler and deliver on the Android main thread. The other calls attach no
 * schedulers, so their subscriber must choose threads.
 */
package com.norrivia.live.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.norrivia.live.entity.CreateFaq;
import com.norrivia.live.entity.FaqItem;
import com.norrivia.live.entity.Live;
import com.norrivia.live.entity.LiveDetailEntity;
import com.norrivia.live.entity.LiveMemberEntity;
import com.norrivia.live.entity.LiveShareEntity;
import com.norrivia.live.entity.StartLive;

import dt.peldenia.com.basemodule.entity.EmptyEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LiveDao {

    /**
     * 报名直播
     */
    public static Observable<Live> signuplive(String liveId) {

        // The anonymous TypeToken subclass captures the target type so MapParseResult knows what
        // to parse into.
        Type type = new TypeToken<Live>() {
        }.getType();

        Map<String, String> map = new HashMap<>();
        map.put("liveid", liveId);

        // No schedulers are attached, so the request runs on whatever thread subscribes.
        return LiveApiProvides.getApi().dlive(Request.getParams("signuplive", map)).map(new MapParseResult<Live>(type));
    }

    /**
     * 获取直播间成员接口
     */
    public static Observable<LiveMemberEntity> getlivemember(String liveId, String pageSize, String pageNum) {

        Type type = new TypeToken<LiveMemberEntity>() {
        }.getType();

        // Page size and page number are passed through as strings exactly as the caller supplies
        // them.
        Map<String, String> map = new HashMap<>();
        map.put("liveid", liveId);
        map.put("pagesize", pageSize);
        map.put("pagenum", pageNum);

        return LiveApiProvides.getApi().dlive(Request.getParams("getlivemember", map)).map(new MapParseResult<LiveMemberEntity>(type));
    }

    /**
     * 搜索直播间成员接口
     */
    public static Observable<LiveMemberEntity> searchmerlist(String liveId, String msg) {

        Type type = new TypeToken<LiveMemberEntity>() {
        }.getType();

        Map<String, String> map = new HashMap<>();
        map.put("liveid", liveId);
        map.put("msg", msg);

        return LiveApiProvides.getApi().dlive(Request.getParams("searchmerlist", map)).map(new MapParseResult<LiveMemberEntity>(type));
    }

    /**
     * 直播详情
     */
    public static Observable<LiveDetailEntity> getlivedetail(final String liveId) {

        Type type = new TypeToken<LiveDetailEntity>() {
        }.getType();

        Map<String, String> map = new HashMap<>();
        map.put("liveid", liveId);

        // Uses the v2 endpoint. The second map stamps the requested liveId onto the parsed entity,
        // so callers always get back the id they asked for, whatever the response contained.
        // liveId is final because the anonymous Func1 captures it.
        return LiveApiProvides.getApi().dlive2(Request.getParams("getlivedetail", map)).map(new MapParseResult<LiveDetailEntity>(type)).map(new Func1<LiveDetailEntity, LiveDetailEntity>() {
            @Override
            public LiveDetailEntity call(LiveDetailEntity liveDetailEntity) {
                liveDetailEntity.setLiveid(liveId);
                return liveDetailEntity;
            }
        });
    }


    /**
     * 问答提问接口
     */
    public static Observable<EmptyEntity> savemessage(CreateFaq requestEntity) {
        // The CreateFaq object itself goes to Request.getParams instead of a field map, and the
        // server reply is parsed only as EmptyEntity.
        return LiveApiProvides.getApi().dlive(Request.getParams("savemessage", requestEntity))
                .map(new MapParseResult<>(EmptyEntity.class))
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

        // qid carries the question's message id and content carries the answer text.
        Map<String, String> map = new HashMap<>();
        map.put("qid", msgId);
        map.put("content", body);

        return LiveApiProvides.getApi().dlive(Request.getParams("saveanswer", map))
                .map(new MapParseResult<EmptyEntity>(EmptyEntity.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取直播问答接口
     */
    public static Observable<List<FaqItem>> getlivemessage(String liveId, int currentPage, String userid) {

        // The TypeToken matters here: List.class alone would lose the FaqItem element type to
        // erasure.
        Type type = new TypeToken<List<FaqItem>>() {
        }.getType();

        // The live id is sent as srcid, and the page size is fixed at 20. The int page is turned
        // into text, so currentPage 3 becomes "3".
        Map<String, String> map = new HashMap<>();
        map.put("srcid", liveId);
        map.put("pagesize", "20");
        map.put("pagenum", currentPage + "");
        map.put("userid", userid);

        return LiveApiProvides.getApi().dlive(Request.getParams("getlivemessage", map))
                .map(new MapParseResult<List<FaqItem>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 开始直播
     */
    public static Observable<StartLive> startlive(String liveId) {

        Type type = new TypeToken<StartLive>() {
        }.getType();

        Map<String, String> map = new HashMap<>();
        map.put("liveid", liveId);

        // Like signuplive, this returns without schedulers, so threading is left to the
        // subscriber.
        return LiveApiProvides.getApi().dlive(Request.getParams("startlive", map)).map(new MapParseResult<StartLive>(type));
    }


    /**
     * 分享直播
     */
    public static Observable<LiveShareEntity> getshareliveinfo(String liveId) {

        Type type = new TypeToken<LiveShareEntity>() {
        }.getType();

        Map<String, String> map = new HashMap<>();
        map.put("liveid", liveId);

        // Parses the share information into LiveShareEntity, again with no schedulers attached.
        return LiveApiProvides.getApi().dlive(Request.getParams("getshareliveinfo", map)).map(new MapParseResult<LiveShareEntity>(type));
    }
}
