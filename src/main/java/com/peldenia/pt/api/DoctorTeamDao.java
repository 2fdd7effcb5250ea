/*
 * Builds doctor-team requests for the team endpoint. Each method puts its arguments into a string
 * map and passes it with a method name to Request.getParams. The response is then mapped through
 * MapParseResult with a Gson type token into a typed result.
 */
package com.peldenia.pt.api;

import android.support.v4.util.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.peldenia.pt.entities.team.Member;
import com.peldenia.pt.entities.team.Team;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class DoctorTeamDao {

    public static Observable<Team> pdoctorteaminfo_v2(String rid) {

        Map<String, String> params = new ArrayMap<>();
        params.put("rid", rid);

        Type type = new TypeToken<Team>() {
        }.getType();

        // No subscribeOn or observeOn is applied here, so the caller chooses the threads for the
        // request and the result.
        Observable<Team> observable = ApiProvides.getNorriviaApi().team(Request.getParams("pdoctorteaminfo_v2", params))
                .map(new MapParseResult<Team>(type));


        return observable;
    }

    public static Observable<List<Member>> pdoctorteammembers(String rid, int pageno, int pagesize) {

        Map<String, String> params = new ArrayMap<>();
        params.put("rid", rid);
        // Page number and page size are sent as decimal strings without any adjustment.
        params.put("pageno", String.valueOf(pageno));
        params.put("pagesize",String.valueOf(pagesize));

        Type type = new TypeToken<List<Member>>() {
        }.getType();

        Observable<List<Member>> observable = ApiProvides.getNorriviaApi().team(Request.getParams("pdoctorteammembers", params))
                .map(new MapParseResult<List<Member>>(type));


        return observable;
    }

}
