/*
 * Requests the user's VIP information for a given freetype and parses it into Vip.
 */
package com.peldenia.pt.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.peldenia.pt.entity.user.Vip;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 与vip相关的接口调用
 */

public class VipDao {
    /**
     * 获取vip相关
     *
     * @param freeType
     * @return
     */
    public static Observable<Vip> getuservipmsg(String freeType) {
        Type type = new TypeToken<Vip>() {
        }.getType();

        Map<String, String> param = new HashMap<>();
        param.put("freetype", freeType);
        // No schedulers are applied here, unlike the other request classes, so callers choose the
        // threads themselves.
        return ApiProvides.getNorriviaApi().getuservipmsg(Request.getParams("getuservipmsg", param))
                .map(new MapParseResult<Vip>(type));
    }
}
