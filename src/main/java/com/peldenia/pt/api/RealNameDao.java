/*
 * Static wrappers for real-name verification: sending a verification code to a phone, and
 * submitting adult, child or guardian-linked verification. Each call sends a string map through
 * the realnameauth endpoint of the shared ApiProvides client and parses the reply into a
 * ResultResponse around an EmptyEntity. The class holds no state, so the caller must pass the code
 * received after sendvalidatecode back as validatecode to adultauth or babyauth. Every call
 * subscribes on io and observes on the Android main thread.
 */
package com.peldenia.pt.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapResponseParseResult;
import com.norrivia.http.Request;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.entities.base.EmptyEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every method is static and returns an EmptyEntity payload, so success or failure can be read
 * only from the ResultResponse envelope.
 */
public class RealNameDao {


    /**
     * 发送手机验证码
     */
    public static Observable<ResultResponse<EmptyEntity>> sendvalidatecode(String phone) {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        return ApiProvides.getNorriviaApi().realnameauth(Request.getParams("sendvalidatecode", params))
                .map(new MapResponseParseResult<EmptyEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 成人身份认证
     */
    public static Observable<ResultResponse<EmptyEntity>> adultauth(String name, String idCard, String phone, String bankCard,
                                                                    String validatecode, String patientId) {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // The parameter names are camelCase but the map keys are lowercase: idCard goes out as
        // idcard, bankCard as bankcard and patientId as patientid.
        params.put("idcard", idCard);
        params.put("phone", phone);
        params.put("bankcard", bankCard);
        params.put("validatecode", validatecode);
        params.put("patientid", patientId);
        return ApiProvides.getNorriviaApi().realnameauth(Request.getParams("adultauth", params))
                .map(new MapResponseParseResult<EmptyEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *  儿童实名认证
     */
    public static Observable<ResultResponse<EmptyEntity>> kidauth(String name, String idCard, String authpic, String patientId) {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("idcard", idCard);
        // Child verification sends authpic instead of phone, bankcard and validatecode.
        params.put("authpic", authpic);
        params.put("patientid", patientId);
        return ApiProvides.getNorriviaApi().realnameauth(Request.getParams("kidauth", params))
                .map(new MapResponseParseResult<EmptyEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *  有卡注册
     */
    public static Observable<ResultResponse<EmptyEntity>> babyauth(String name, String idCard, String phone, String bankCard,
                                                                    String validatecode, String patientId, String authpic,
                                                                    String guardianid) {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("idcard", idCard);
        params.put("phone", phone);
        params.put("bankcard", bankCard);
        params.put("validatecode", validatecode);
        params.put("patientid", patientId);
        // babyauth sends every adult field plus authpic and guardianid, eight keys in all, even
        // when some values are null.
        params.put("authpic",authpic);
        params.put("guardianid",guardianid);
        return ApiProvides.getNorriviaApi().realnameauth(Request.getParams("babyauth", params))
                .map(new MapResponseParseResult<EmptyEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
