/*
 * Wraps the puser and mrecords paths for the user's patients and their medical records. Each
 * method names an operation for Request.getParams, sends it through the matching Api method and
 * parses the reply with a TypeToken, subscribing on io and delivering on the main thread. The add
 * and modify methods pass the entity itself as parameters, while list and delete build a map.
 */
package com.norrivia.android.consultation.pt.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.entities.PatientHistory;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.MapResponseParseResult;
import com.norrivia.http.Request;
import com.norrivia.http.ResultResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 就诊人和就诊记录的接口
 */
public class PatientDao {

    /**
     * 我的就诊人列表
     * @param authstatus 实名认证状态，为空时查全部
     */
    public static Observable<List<Patient>> pmypatients(String authstatus) {
        Type type = new TypeToken<List<Patient>>() {}.getType();
        Map<String, String> params = new HashMap<>();
        // Only null leaves the key out to request every status; an empty string is still sent as
        // an empty value.
        if (authstatus != null) {
            params.put("authstatus", authstatus);
        }
        return ApiProvides.getApi().puser(Request.getParams("pmypatients", params))
                .map(new MapParseResult<List<Patient>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加就诊人
     */
    public static Observable<Patient> pmypatientsadd(Patient patient) {
        Type type = new TypeToken<Patient>() {}.getType();
        return ApiProvides.getApi().puser(Request.getParams("pmypatientsadd", patient))
                .map(new MapParseResult<Patient>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改就诊人
     */
    public static Observable<Patient> pmypatientsmodify(Patient patient) {
        Type type = new TypeToken<Patient>() {}.getType();
        return ApiProvides.getApi().puser(Request.getParams("pmypatientsmodify", patient))
                .map(new MapParseResult<Patient>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除就诊人
     */
    public static Observable<ResultResponse<Object>> pmypatientsdelete(Patient patient) {
        Type type = new TypeToken<Object>() {}.getType();
        Map<String, String> params = new HashMap<>();
        // Only the rid is sent, so the other Patient fields may be empty. A null patient throws
        // here, while the Observable is being built, before anything subscribes.
        params.put("rid", patient.getRid());
        return ApiProvides.getApi().puser(Request.getParams("pmypatientsdelete", params))
                .map(new MapResponseParseResult<Object>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加就诊记录（id 为就诊人的 rid）
     */
    public static Observable<Object> medicalrecordadd(PatientHistory history) {
        // The reply is parsed as a plain Object, so nothing typed comes back.
        Type type = new TypeToken<Object>() {}.getType();
        return ApiProvides.getApi().mrecords(Request.getParams("medicalrecordadd", history))
                .map(new MapParseResult<Object>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改就诊记录
     */
    public static Observable<Object> medicalrecordmodify(PatientHistory history) {
        Type type = new TypeToken<Object>() {}.getType();
        return ApiProvides.getApi().mrecords(Request.getParams("medicalrecordmodify", history))
                .map(new MapParseResult<Object>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
