/*
 * Static wrappers for payment, balance, coupon and exchange calls. Each builds a payload (a string
 * map or a request entity) and passes it with an action name to Request.getParams. It sends the
 * result through one endpoint of the shared client from ApiProvides: pay, paccount, order,
 * activities, html or payurl. The reply is parsed into a typed result whose type is captured by a
 * Gson TypeToken. The calls share no state, and every chain runs its request on the io scheduler
 * and delivers on the Android main thread.
 */
package com.peldenia.pt.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.MapResponseParseResult;
import com.norrivia.http.Request;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceDescriptionReqEntity;
import com.peldenia.pt.entities.doctor.OrderInfoEntity;
import com.peldenia.pt.entities.userspace.PayCallBackReqEntity;
import com.peldenia.pt.entities.userspace.PaymentEntity;
import com.peldenia.pt.entity.order.Balance;
import com.peldenia.pt.entity.order.CodeUrl;
import com.peldenia.pt.entity.order.CouponEntity;
import com.peldenia.pt.entity.order.ExchargeUrlEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description 支付api
 */
public class PayDao {


    /**
     * @Description 获取支付地址
     *
     * @param rid          订单id
     * @param paymenttype 支付类型
     * @param couponid    优惠券id
     */
    public static Observable<ResultResponse<PaymentEntity.PayReturnEntity>> getpayurl(String rid, String paymenttype,
                                                                                      String couponid) {
        Type type = new TypeToken<PaymentEntity.PayReturnEntity>() {
        }.getType();
        PaymentEntity entity = new PaymentEntity(rid, paymenttype, couponid);
        // The entity carries a fixed version "2.0" on top of rid, paymenttype and couponid, so
        // every getpayurl request sends that version.
        entity.setVersion("2.0");
        return ApiProvides.getNorriviaApi().pay(Request.getParams("getpayurl", entity))
                .map(new MapResponseParseResult<PaymentEntity.PayReturnEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @Description 获取账户余额
     *
     */
    public static Observable<ResultResponse<Balance>> balance() {
        Type type = new TypeToken<Balance>() {
        }.getType();
        // Uses the overload of Request.getParams that takes only an action name, since the balance
        // query has no arguments.
        return ApiProvides.getNorriviaApi().paccount(Request.getParams("balance")).map(
                new MapResponseParseResult<Balance>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @Description 支付成功回调
     *
     * @param orderno 订单号
     */
    public static Observable<ResultResponse<EmptyEntity>> paycallback(String orderno) {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        PayCallBackReqEntity entity = new PayCallBackReqEntity(orderno);
        // orderno is wrapped in a PayCallBackReqEntity and sent to the pay endpoint; the result
        // carries only the ResultResponse envelope around an EmptyEntity.
        return ApiProvides.getNorriviaApi().pay(Request.getParams("paycallback", entity))
                .map(new MapResponseParseResult<EmptyEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @Description 获取支付信息
     *
     * @param rid 订单号
     */
    public static Observable<ResultResponse<OrderInfoEntity>> getorderinfo(String rid) {
        Type type = new TypeToken<OrderInfoEntity>() {
        }.getType();
        // A DoctorServiceDescriptionReqEntity carries rid here, and the request goes to the order
        // endpoint rather than a payment endpoint.
        DoctorServiceDescriptionReqEntity entity = new DoctorServiceDescriptionReqEntity(rid);
        return ApiProvides.getNorriviaApi().order(Request.getParams("getorderinfo", entity))
                .map(new MapResponseParseResult<OrderInfoEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @Description 使用余额支付
     *
     * @param rid          订单号
     * @param activitiesid 活动id
     */
    public static Observable<ResultResponse<EmptyEntity>> paywithbanance(String rid, String activitiesid) {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", rid);
        // activitiesid is put even when it is null; HashMap keeps the key with a null value, so
        // the map always has both keys.
        params.put("activitiesid", activitiesid);
        return ApiProvides.getNorriviaApi().pay(Request.getParams("paywithbanance", params))
                .map(new MapResponseParseResult<EmptyEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取优惠券
     *
     */
    public static Observable<ResultResponse<List<CouponEntity>>> activitieslist(String serviceCatalogCode) {
        // The TypeToken captures List<CouponEntity>, so the parser yields a typed list inside the
        // ResultResponse.
        Type type = new TypeToken<List<CouponEntity>>() { }.getType();
        HashMap<String, String> params = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike; either one leaves the map empty, so the
        // coupon list is requested with no serviceCatalogCode filter.
        if (!TextUtils.isEmpty(serviceCatalogCode)){
            params.put("serviceCatalogCode",serviceCatalogCode);
        }
        return ApiProvides.getNorriviaApi().activities(Request.getParams("activitieslist", params))
                .map(new MapResponseParseResult<List<CouponEntity>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @Description 获取兑换地址
     *
     */
    public static Observable<ResultResponse<ExchargeUrlEntity>> mobileexchangeurl() {
        Type type = new TypeToken<ExchargeUrlEntity>() {
        }.getType();
        // Like balance, this uses the getParams overload with no payload, here against the html
        // endpoint.
        return ApiProvides.getNorriviaApi().html(Request.getParams("mobileexchangeurl")).map(
                new MapResponseParseResult<ExchargeUrlEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends payType and transactionNo to the pay endpoint under superpaynotify and yields a bare
     * EmptyEntity, without the ResultResponse envelope that the other pay calls return.
     */
    public static Observable<EmptyEntity> superpaynotify(String payType, String transactionNo) {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("payType",payType);
        params.put("transactionNo",transactionNo);
        return ApiProvides.getNorriviaApi().pay(Request.getParams("superpaynotify", params))
                .map(new MapParseResult<EmptyEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a payment request for the payurl endpoint and parses the reply into a CodeUrl.
     * observeOn is listed before subscribeOn, but the request still runs on io and results still
     * arrive on the main thread.
     */
    public static Observable<CodeUrl> pay(String orderId, String orderNo, String payType) {
        Type type = new TypeToken<CodeUrl>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("payType", payType);
        // ctype is always "mapp" for this request, whatever the caller passes.
        params.put("ctype", "mapp");
        // The return address is a fixed base with orderNo and orderId appended as query values;
        // for example, orderNo "A1" and orderId "9" give the query orderNo=A1&orderId=9. orderId
        // is sent only inside this address, while orderNo is also sent as its own field.
        String returnedUrl = "http://api.example/v1/nthospital/paycallback?orderNo="+orderNo+"&orderId="+orderId;
        params.put("returnUrl",returnedUrl);
        return ApiProvides.getNorriviaApi().payurl(Request.getParams("pay",params))
                .map(new MapParseResult<CodeUrl>(type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

}
