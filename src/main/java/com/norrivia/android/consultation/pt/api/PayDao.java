/*
 * Wraps payment and consultation-order calls as RxJava Observables built on ApiProvides.getApi().
 * Each method packs its arguments into a request entity or a small String map. It hands them with
 * an operation name to Request.getParams, sends that through one API endpoint (order, paccount,
 * pay or consultation), and maps the reply with a Gson TypeToken for the expected class. The first
 * six methods keep the ResultResponse wrapper and set no schedulers, so callers choose the
 * threads. The last four unwrap with MapParseResult and already subscribe on the IO scheduler and
 * deliver on the Android main thread.
 */
package com.norrivia.android.consultation.pt.api;

import android.support.v4.util.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.norrivia.android.consultation.pt.entities.ConsultationOrderInfoEntity;
import com.norrivia.android.consultation.pt.entities.Order;
import com.norrivia.android.consultation.pt.entities.ServiceType;
import com.peldenia.pt.entity.order.Balance;
import com.peldenia.pt.entities.doctor.CancelorderReqEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceDescriptionReqEntity;
import com.peldenia.pt.entities.doctor.OrderInfoEntity;
import com.peldenia.pt.entities.userspace.PayCallBackReqEntity;
import com.peldenia.pt.entities.userspace.PaymentEntity;
import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.MapResponseParseResult;
import com.norrivia.http.Request;
import com.norrivia.http.ResultResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayDao {


    /**
     * 查询订单
     *
     * @param rid 订单流水号
     */
    public static Observable<ResultResponse<OrderInfoEntity>> getorderinfo(final String rid) {
        // The anonymous TypeToken subclass keeps the generic type at runtime, which Gson needs to
        // build an OrderInfoEntity instead of a plain map; every method below repeats this pattern
        // for its own result class.
        Type type = new TypeToken<OrderInfoEntity>() {
        }.getType();
        final DoctorServiceDescriptionReqEntity reqEntity = new DoctorServiceDescriptionReqEntity(rid);
        // Goes through the order endpoint, unlike the payment calls that use pay; no subscribeOn
        // or observeOn is applied, so threading is left to whoever subscribes.
        final Observable<ResultResponse<OrderInfoEntity>> execute = ApiProvides.getApi()
                .order(Request.getParams("getorderinfo", reqEntity))
                .map(new MapResponseParseResult<OrderInfoEntity>(
                        type));


        return execute;
    }

    /**
     * 医患平台余额查询接口
     */
    public static Observable<ResultResponse<Balance>> balance() {
        Type type = new TypeToken<Balance>() {
        }.getType();
        // Takes no arguments: only the operation name is passed to Request.getParams, and the call
        // uses the paccount endpoint.
        Observable<ResultResponse<Balance>> execute = ApiProvides.getApi()
                .paccount(Request.getParams("balance"))
                .map(new MapResponseParseResult<Balance>(
                        type));
        return execute;
    }

    /**
     * 余额支付
     */
    public static Observable<ResultResponse<EmptyEntity>> paywithbanance(final String rid) {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        // The order serial number travels under the key rid in a plain map, while the sibling
        // calls wrap their identifiers in a request entity.
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        final Observable<ResultResponse<EmptyEntity>> execute = ApiProvides.getApi()
                .pay(Request.getParams("paywithbanance", params))
                .map(new MapResponseParseResult<EmptyEntity>(
                        type));
        return execute;
    }

    /**
     * 支付成功后，回调通知
     */
    public static Observable<ResultResponse<EmptyEntity>> paycallback(final String orderno) {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        // Takes the order number rather than the rid serial number that the other payment calls
        // use.
        PayCallBackReqEntity reqEntity = new PayCallBackReqEntity(orderno);
        final Observable<ResultResponse<EmptyEntity>> execute = ApiProvides.getApi()
                .pay(Request.getParams("paycallback", reqEntity))
                .map(new MapResponseParseResult<EmptyEntity>(
                        type));
        return execute;
    }

    /**
     * 在线支付的时候让后台生产URL接口
     *
     * @param rid     订单流水号
     * @param paytype 支付方式
     */
    public static Observable<ResultResponse<PaymentEntity.PayReturnEntity>> getpayurl(final String rid, String
            paytype) {
        Type type = new TypeToken<PaymentEntity.PayReturnEntity>() {
        }.getType();
        // Builds the payment entity from the serial number and the chosen pay type, with the third
        // constructor argument passed as null.
        PaymentEntity reqEntity = new PaymentEntity(rid, paytype, null);
        final Observable<ResultResponse<PaymentEntity.PayReturnEntity>> execute = ApiProvides.getApi()
                .pay(Request.getParams("getpayurl", reqEntity))
                .map(new MapResponseParseResult<PaymentEntity.PayReturnEntity>(
                        type));
        return execute;
    }

    /**
     * 取消订单
     */
    public static Observable<ResultResponse<EmptyEntity>> cancelorder(final String rid) {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        // The cancel entity is filled through its setter instead of a constructor, and it is sent
        // on the pay endpoint like the other payment calls.
        final CancelorderReqEntity cancelorderReqEntity = new CancelorderReqEntity();
        cancelorderReqEntity.setRid(rid);
        final Observable<ResultResponse<EmptyEntity>> execute = ApiProvides.getApi()
                .pay(Request.getParams("cancelorder",
                        cancelorderReqEntity))
                .map(new MapResponseParseResult<EmptyEntity>(
                        type));

        return execute;
    }

    /**
     * 获取预约医生的信息
     *
     * @param pid      联立式服务项目明细表ID
     * @param doctorid 医生ID
     */
    public static Observable<Order> porderconsultationentrust(String pid, String doctorid) {
        Type type = new TypeToken<Order>() {
        }.getType();
        // ArrayMap is sized for its two entries, pid and doctorid.
        Map<String, String> arrayMap = new ArrayMap<>(2);
        arrayMap.put("pid", pid);
        arrayMap.put("doctorid", doctorid);

        // MapParseResult yields the Order itself rather than a ResultResponse. The schedulers run
        // the subscription on the IO pool and deliver the Order on the main thread, so subscribers
        // may update views directly.
        Observable<Order> observable = ApiProvides.getApi().consultation(Request.getParams("porderconsultationentrust", arrayMap)).map(new
                MapParseResult<Order>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread());

        return observable;
    }

    /**
     * 根据服务ID获取流程
     */
    public static Observable<ServiceType> getservicetype(String orderno) {
        Type type = new TypeToken<ServiceType>() {
        }.getType();

        // Looks the flow up by order number, sent under the key orderno.
        Map<String, String> arrayMap = new ArrayMap<>(2);
        arrayMap.put("orderno", orderno);

        Observable<ServiceType> observable = ApiProvides.getApi().consultation
                (Request.getParams("getservicetype",
                        arrayMap)).map(new
                MapParseResult<ServiceType>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread());

        return observable;
    }

    /**
     * 下单并进行后续的如支付流程
     */
    public static Observable<Order> porder(String servicedetailid) {
        Type type = new TypeToken<Order>() {
        }.getType();

        // The service detail ID is the only parameter; the returned Order exposes orderno and rid,
        // which are the inputs the payment methods above take.
        Map<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("servicedetailid", servicedetailid);

        Observable<Order> observable = ApiProvides.getApi().consultation
                (Request.getParams("porder", arrayMap)).map(new MapParseResult<Order>
                (type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        return observable;
    }

    /**
     * 获取订单详情
     */
    public static Observable<ConsultationOrderInfoEntity> pconsultationorderinfo(String servicedetailid) {
        Type type = new TypeToken<ConsultationOrderInfoEntity>() {
        }.getType();

        // Same single-key request shape as porder, but the reply is parsed into
        // ConsultationOrderInfoEntity.
        Map<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("servicedetailid", servicedetailid);

        Observable<ConsultationOrderInfoEntity> observable = ApiProvides.getApi().consultation
                (Request.getParams("pconsultationorderinfo", arrayMap)).map(new MapParseResult<ConsultationOrderInfoEntity>
                (type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        return observable;
    }

    /**
     * 取消会诊
     */
    public static Observable<EmptyEntity> pcancelconsultation(String servicedetailid) {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();

        // The reply is parsed into EmptyEntity; like the other consultation calls, it is scheduled
        // on IO and observed on the main thread.
        Map<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("servicedetailid", servicedetailid);

        Observable<EmptyEntity> observable = ApiProvides.getApi().consultation(Request.getParams
                ("pcancelconsultation",
                        arrayMap)).map(new MapParseResult<EmptyEntity>(type)).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread());

        return observable;
    }

}
