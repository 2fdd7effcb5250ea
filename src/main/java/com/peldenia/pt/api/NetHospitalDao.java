/*
 * Wraps the hospital registration, payment result and appointment calls as Observables. Each
 * method captures its result type with a Gson TypeToken, fills a string map with its arguments and
 * wraps it with Request.getParams under an action name. The request goes through the nthospital,
 * medicalcard or appoint endpoint, and the reply is parsed on the IO scheduler and delivered on
 * the Android main thread. Most methods parse with MapParseResult and emit the bare entity.
 * lockhxsyschema and createregorder use MapResponseParseResult and emit the result inside a
 * ResultResponse.
 */
package com.peldenia.pt.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.MapResponseParseResult;
import com.norrivia.http.Request;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.entities.appointment.MyAppointmentDetailEntity;
import com.peldenia.pt.entities.appointment.MyAppointmentItem;
import com.peldenia.pt.entities.hospitalregister.HospitalEntity;
import com.peldenia.pt.entities.hospitalregister.HospitalizedResultEntity;
import com.peldenia.pt.entities.hospitalregister.MedicalCardInfo;
import com.peldenia.pt.entities.hospitalregister.RecipeorderResultEntity;
import com.peldenia.pt.entities.hospitalregister.RegDoctorDateEntity;
import com.peldenia.pt.entities.hospitalregister.RegisterOrderEntity;
import com.peldenia.pt.entities.hospitalregister.RegisterResultEntity;
import com.peldenia.pt.ui.hospitalregister.model.LockEnd;
import com.peldenia.pt.ui.hospitalregister.model.LockSchemaModel;
import com.peldenia.pt.ui.hospitalregister.model.RegisterDoctorDateEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 挂号
 */

public class NetHospitalDao {

    /**
     * 获取医生日期
     *
     * @param doctorid
     * @param nthospitalid
     * @return
     */
    public static Observable<RegDoctorDateEntity> getregdoct(String doctorid, String nthospitalid) {
        Type type = new TypeToken<RegDoctorDateEntity>() {
        }.getType();
        Map<String, String> map = new HashMap<String, String>();
        map.put("doctorid", doctorid);
        map.put("nthospitalid", nthospitalid);
        Map<String, String> params = Request.getParams("getregdoct", map);
        return ApiProvides.getNorriviaApi().nthospital(params).map(new MapParseResult<RegDoctorDateEntity>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取医生日期
     *
     * @param schedulingId
     * @param doctorId
     * @param nthospitalId
     * @return
     */
    public static Observable<RegisterDoctorDateEntity> getregisterdoct(String schedulingId, String doctorId, String nthospitalId) {
        Type type = new TypeToken<RegisterDoctorDateEntity>() {
        }.getType();
        Map<String, String> map = new HashMap<String, String>();
        // Uses the same getregdoct action as getregdoct, adds a schemaId key holding schedulingId,
        // and parses the reply into RegisterDoctorDateEntity instead of RegDoctorDateEntity.
        map.put("schemaId", schedulingId);
        map.put("doctorid", doctorId);
        map.put("nthospitalid", nthospitalId);
        Map<String, String> params = Request.getParams("getregdoct", map);
        return ApiProvides.getNorriviaApi().nthospital(params).map(new MapParseResult<RegisterDoctorDateEntity>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 锁定排班
     *
     * @param schemaId
     * @param orderno
     * @param cardno
     * @return
     */
    public static Observable<ResultResponse<LockSchemaModel<LockEnd>>> lockhxsyschema(String schemaId, String orderno, String cardno) {
        // The nested generic LockSchemaModel<LockEnd> needs the TypeToken so that Gson keeps the
        // inner type argument.
        Type type = new TypeToken<LockSchemaModel<LockEnd>>() {
        }.getType();
        Map<String, String> map = new HashMap<String, String>();
        map.put("schemaId", schemaId);
        map.put("orderno", orderno);
        map.put("cardno", cardno);
        // The action string is sent as written, so its camel-case spelling is what reaches the
        // server, not the lower-case method name.
        Map<String, String> params = Request.getParams("lockHxsySchema", map);
        // MapResponseParseResult is used here, so subscribers receive the ResultResponse wrapper
        // around the lock model, as the return type says.
        return ApiProvides.getNorriviaApi().nthospital(params).map(new MapResponseParseResult<LockSchemaModel<LockEnd>>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取就诊卡列表
     *
     * @param hospitalid
     * @return
     */
    public static Observable<List<MedicalCardInfo>> getmedicalcardlist(String hospitalid) {
        Type type = new TypeToken<List<MedicalCardInfo>>() {
        }.getType();
        Map<String, String> map = new HashMap<String, String>();
        map.put("hospitalid", hospitalid);
        Map<String, String> params = Request.getParams("getmedicalcardlist", map);
        // Medical cards go through the medicalcard endpoint rather than nthospital.
        return ApiProvides.getNorriviaApi().medicalcard(params).map(new MapParseResult<List<MedicalCardInfo>>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 创建挂号订单
     *
     * @param day
     * @param nthospitalid
     * @param doctorid
     * @param cardno
     * @param regid
     * @param price
     * @param timeregion
     * @return
     */
    public static Observable<ResultResponse<RegisterOrderEntity>> createregorder(String day, String nthospitalid, String doctorid, String cardno, String regid, String price, String timeregion) {

        Type type = new TypeToken<RegisterOrderEntity>() {
        }.getType();
        // All seven fields, price included, are strings passed exactly as given, so formatting
        // them is up to the caller.
        Map<String, String> map = new HashMap<String, String>();
        map.put("day", day);
        map.put("nthospitalid", nthospitalid);
        map.put("doctorid", doctorid);
        map.put("cardno", cardno);
        map.put("regid", regid);
        map.put("price", price);
        map.put("timeregion", timeregion);
        Map<String, String> params = Request.getParams("createregorder", map);
        // Also parsed with MapResponseParseResult, so the order arrives wrapped in a
        // ResultResponse.
        return ApiProvides.getNorriviaApi().nthospital(params).map(new MapResponseParseResult<RegisterOrderEntity>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 挂号支付结果
     *
     * @param orderid
     * @return
     */
    public static Observable<RegisterResultEntity> showregist(String orderid) {
        Type type = new TypeToken<RegisterResultEntity>() {
        }.getType();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderid", orderid);
        Map<String, String> params = Request.getParams("showregist", map);
        // showregist, showrecipeorder and showyjjorder share one shape, an orderid key sent to the
        // nthospital endpoint; only the action name and the result type differ.
        return ApiProvides.getNorriviaApi().nthospital(params).map(new MapParseResult<RegisterResultEntity>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取药支付结果
     *
     * @param orderid
     * @return
     */
    public static Observable<RecipeorderResultEntity> showrecipeorder(String orderid) {
        Type type = new TypeToken<RecipeorderResultEntity>() {
        }.getType();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderid", orderid);
        Map<String, String> params = Request.getParams("showrecipeorder", map);
        return ApiProvides.getNorriviaApi().nthospital(params).map(new MapParseResult<RecipeorderResultEntity>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 住院支付结果
     *
     * @param orderid
     * @return
     */
    public static Observable<HospitalizedResultEntity> showyjjorder(String orderid) {
        Type type = new TypeToken<HospitalizedResultEntity>() {
        }.getType();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderid", orderid);
        Map<String, String> params = Request.getParams("showyjjorder", map);
        return ApiProvides.getNorriviaApi().nthospital(params).map(new MapParseResult<HospitalizedResultEntity>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 我的预约列表
     *
     * @param pageno
     * @return
     */
    public static Observable<List<MyAppointmentItem>> getappointlist(int pageno) {
        Type type = new TypeToken<List<MyAppointmentItem>>() {
        }.getType();
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageno", String.valueOf(pageno));
        // Page size is fixed at 15, so pageno 2 is sent as pageno "2" with pagesize "15".
        map.put("pagesize", "15");
        Map<String, String> params = Request.getParams("getappointlist", map);
        // The appointment list and the appointment detail both use the appoint endpoint.
        return ApiProvides.getNorriviaApi().appoint(params).map(new MapParseResult<List<MyAppointmentItem>>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 预约详情
     *
     * @param appointid
     * @return
     */
    public static Observable<MyAppointmentDetailEntity> getappointbyid(String appointid) {
        Type type = new TypeToken<MyAppointmentDetailEntity>() {
        }.getType();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appointid", appointid);
        Map<String, String> params = Request.getParams("getappointbyid", map);
        return ApiProvides.getNorriviaApi().appoint(params).map(new MapParseResult<MyAppointmentDetailEntity>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 医院信息
     *
     * @param hospitalId
     * @return
     */
    public static Observable<HospitalEntity> getHospitalInfo(String hospitalId) {
        Type type = new TypeToken<HospitalEntity>() {
        }.getType();
        Map<String, String> map = new HashMap<String, String>();
        // The key is the lower-case hospitalid that getmedicalcardlist also uses, while the action
        // name is the camel-case getHospitalInfo.
        map.put("hospitalid", hospitalId);
        Map<String, String> params = Request.getParams("getHospitalInfo", map);
        return ApiProvides.getNorriviaApi().nthospital(params).map(new MapParseResult<HospitalEntity>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}
