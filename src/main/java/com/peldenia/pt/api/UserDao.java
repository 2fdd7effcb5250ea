/*
 * Sends the user-account requests: loading the personal space summary, following a doctor team and
 * unfollowing it. Each method builds the action's parameters, sends them through the API's
 * paccount or puser call, and parses the reply with MapParseResult. Network work runs on the IO
 * scheduler and results are delivered on the main thread.
 */
package com.peldenia.pt.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.peldenia.pt.entities.team.Attention;
import com.peldenia.pt.entity.user.UserSpaceBussiness;

import java.lang.reflect.Type;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户模块的接口
 */

public class UserDao {
    /**
     * 获取用户的空间首页信息
     *
     * @return
     */
    public static Observable<UserSpaceBussiness> myaccountmain() {
        // The space request takes no parameters beyond what Request.getParams adds for the action.
        Type type = new TypeToken<UserSpaceBussiness>() {
        }.getType();
        return ApiProvides.getNorriviaApi().paccount(Request.getParams("myaccountmain"))
                .map(new MapParseResult<UserSpaceBussiness>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 关注医生团队
     *
     * @param rid
     * @return
     */
    public static Observable<Attention> attentiondoctorteamadd(String rid) {
        HashMap<String, String> param = new HashMap<>();
        // The caller's rid is sent under the key "teamid".
        param.put("teamid", rid);
        Type type = new TypeToken<Attention>() {
        }.getType();
        return ApiProvides.getNorriviaApi().puser(Request.getParams("attentiondoctorteamadd", param))
                .map(new MapParseResult<Attention>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消关注医生团队
     *
     * @param attentionid
     * @return
     */
    public static Observable<Object> attentiondoctorteamdelete(String attentionid) {
        HashMap<String, String> param = new HashMap<>();
        param.put("attentionid", attentionid);
        // The unfollow reply is parsed into a plain Object, so callers only learn that it
        // succeeded or failed.
        Type type = new TypeToken<Object>() {
        }.getType();
        return ApiProvides.getNorriviaApi().puser(Request.getParams("attentiondoctorteamdelete", param))
                .map(new MapParseResult<Object>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
