/*
 * Builds balance and recharge requests: each call names an action through Request.getParams, posts
 * it via the shared NorriviaApi client and parses the reply into the type captured by a Gson
 * TypeToken. Calls that parse through MapResponseParseResult emit a ResultResponse wrapper, run on
 * the io scheduler and deliver on the main thread.
 */
package com.peldenia.pt.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.MapResponseParseResult;
import com.norrivia.http.Request;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.entities.userspace.CashUrlEntity;
import com.peldenia.pt.entities.userspace.RechargeGiveEntity;
import com.peldenia.pt.entity.order.RechargePayUrl;
import com.peldenia.pt.entity.user.UserSpaceBussiness;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalanceDao {
    /**
     * Uses MapParseResult, so it emits the bare CashUrlEntity, and sets no schedulers, leaving
     * threading to the subscriber.
     */
    public static Observable<CashUrlEntity> withdrawal() {
        Type type = new TypeToken<CashUrlEntity>() {}.getType();
        return ApiProvides.getNorriviaApi().tool(Request.getParams("withdrawal"))
                .map(new MapParseResult<CashUrlEntity>(type));
    }







    public static Observable<ResultResponse<UserSpaceBussiness>> myaccountmain() {
        Type type = new TypeToken<UserSpaceBussiness>() {
        }.getType();
        return ApiProvides.getNorriviaApi().paccount(Request.getParams("myaccountmain"))
                .map(new MapResponseParseResult<UserSpaceBussiness>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResultResponse<RechargeGiveEntity>> getrechargebyamt(double reamt) {
        Type type = new TypeToken<RechargeGiveEntity>() {
        }.getType();
        Map<String, String> param = new HashMap<>();
        // The amount is sent as its Double.toString text, for example 50.0 becomes "50.0".
        param.put("reamt", Double.toString(reamt));
        return ApiProvides.getNorriviaApi().paccount(Request.getParams("getrechargebyamt", param))
                .map(new MapResponseParseResult<RechargeGiveEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResultResponse<RechargePayUrl>> getrechargepayurl(String paytype, String rid, double reamt) {
        Type type = new TypeToken<RechargePayUrl>() {
        }.getType();
        // raw map: "reamt" is sent as a number, the other values as strings
        Map param = new HashMap<>();
        param.put("paytype", paytype);
        param.put("rid", rid);
        // The amount is added only for rid "-1"; for any other rid the request carries just
        // paytype and rid.
        if ("-1".equals(rid)) {
            param.put("reamt", reamt);
        }
        return ApiProvides.getNorriviaApi().paccount(Request.getParams("getrechargepayurl", param))
                .map(new MapResponseParseResult<RechargePayUrl>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
