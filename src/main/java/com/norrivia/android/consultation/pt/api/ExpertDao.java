/*
 * Wraps the consultation path for expert teams: the team list, its sort options, team detail, and
 * team or entrust orders. Each method names an operation for Request.getParams, calls
 * Api.consultation and maps the reply to a typed result with MapParseResult and a TypeToken. The
 * three read methods subscribe on io and observe on the main thread. The two order methods attach
 * no schedulers, so the subscriber decides which threads are used.
 */
package com.norrivia.android.consultation.pt.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.android.consultation.pt.entities.ExpertTeam;
import com.norrivia.android.consultation.pt.entities.ExpertTeamDetail;
import com.norrivia.android.consultation.pt.entities.ExpertTeamRequestParams;
import com.norrivia.android.consultation.pt.entities.Order;
import com.norrivia.android.consultation.pt.entities.Sort;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专家团队和会诊下单的接口
 */
public class ExpertDao {

    /**
     * 专家团队列表（分页、排序）
     */
    public static Observable<List<ExpertTeam>> pexpertteamlist(ExpertTeamRequestParams params) {
        // The TypeToken keeps the List<ExpertTeam> element type, which a class literal would
        // erase, so each element is parsed as an ExpertTeam.
        Type type = new TypeToken<List<ExpertTeam>>() {}.getType();
        // The params object is passed whole here, unlike the methods below that build a map.
        return ApiProvides.getApi().consultation(Request.getParams("pexpertteamlist", params))
                .map(new MapParseResult<List<ExpertTeam>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 专家团队列表的排序方式
     */
    public static Observable<List<Sort>> pteamsortlist() {
        Type type = new TypeToken<List<Sort>>() {}.getType();
        // This getParams overload takes only the operation name, because the request has no
        // arguments.
        return ApiProvides.getApi().consultation(Request.getParams("pteamsortlist"))
                .map(new MapParseResult<List<Sort>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 专家团队详情
     */
    public static Observable<ExpertTeamDetail> pgetteamdetail(String teamid) {
        Type type = new TypeToken<ExpertTeamDetail>() {}.getType();
        Map<String, String> params = new HashMap<>();
        params.put("teamid", teamid);
        return ApiProvides.getApi().consultation(Request.getParams("pgetteamdetail", params))
                .map(new MapParseResult<ExpertTeamDetail>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 预约专家团队会诊
     * @param pid 就诊人
     * @param teamid 专家团队
     * @param time 会诊时间，0 为不指定
     * @param content 病情描述
     * @param pictures 图片（已上传的路径），可为空
     */
    public static Observable<Order> porderconsultation(String pid, String teamid, long time, String content, List<String> pictures) {
        Type type = new TypeToken<Order>() {}.getType();
        // The map values are Object so that time can go in as a long and pictures as a list;
        // getParams is called with an explicit String type argument for this map.
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        params.put("teamid", teamid);
        params.put("time", time);
        params.put("content", content);
        params.put("pictures", pictures);
        return ApiProvides.getApi().consultation(Request.<String>getParams("porderconsultation", params))
                .map(new MapParseResult<Order>(type));
    }

    /**
     * 预约委托会诊
     */
    public static Observable<Order> porderconsultationentrust(String pid, String doctorid) {
        Type type = new TypeToken<Order>() {}.getType();
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("doctorid", doctorid);
        return ApiProvides.getApi().consultation(Request.getParams("porderconsultationentrust", params))
                .map(new MapParseResult<Order>(type));
    }
}
