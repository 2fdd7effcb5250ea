/*
 * Static wrappers that each build one remote call for consultation orders. Every method captures
 * its result type with a Gson TypeToken and packs its arguments into a string map or a request
 * entity. It then hands an action name and that payload to Request.getParams, sends the result
 * through the shared API client from ApiProvides, and maps the raw reply into a typed result.
 * Methods that return ResultResponse parse with MapResponseParseResult; the others use
 * MapParseResult and yield the bare entity. No state is shared between calls, and no call order is
 * enforced. Most chains subscribe on the io scheduler and deliver on the Android main thread,
 * while converttogeneration and pservicefinish leave threading to the caller.
 */
package com.peldenia.pt.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.MapResponseParseResult;
import com.norrivia.http.Request;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.entities.RlphoneCheckEntity;
import com.peldenia.pt.entities.RlphoneOrderEntity;
import com.peldenia.pt.entities.VoiceCallBack;
import com.peldenia.pt.entities.VoiceOrderDetail;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.doctor.CancelorderReqEntity;
import com.peldenia.pt.entities.doctor.DoctorOrderPhoneReqEntity;
import com.peldenia.pt.entities.doctor.DoctorOrderPhotoReqEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entity.TransitionOrder;
import com.peldenia.pt.entity.order.OrderShareEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description 订单api
 */
public class OrderDao {


    /**
     * 【问诊】 转成有条件问诊(获取视频，图片收费接口)
     *
     * @param servicedetailid 订单id
     */
    public static Observable<TransitionOrder> converttogeneration(String servicedetailid) {
        // The anonymous TypeToken subclass keeps the generic type available at runtime, so the
        // parser can build a TransitionOrder; every method below uses the same pattern.
        Type type = new TypeToken<TransitionOrder>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("servicedetailid", servicedetailid);
        // No subscribeOn or observeOn is applied here, so the subscriber decides which threads run
        // the request and receive the TransitionOrder.
        return ApiProvides.getNorriviaApi().order(Request.getParams("converttogeneration", params))
                .map(new MapParseResult<TransitionOrder>(type));
    }

    /**
     * 电话问诊前置接口
     *
     * @param doctorserviceid 订单id
     */
    public static Observable<ResultResponse<RlphoneCheckEntity>> prerlphoneorder(String doctorserviceid) {
        Type type = new TypeToken<RlphoneCheckEntity>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("doctorserviceid", doctorserviceid);
        // Goes to the order endpoint and wraps the result in ResultResponse, so callers get the
        // response envelope rather than only the RlphoneCheckEntity.
        return ApiProvides.getNorriviaApi().order(Request.getParams("prerlphoneorder", params))
                .map(new MapResponseParseResult<RlphoneCheckEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }
    /**
     * 电话问诊调用接口
     *
     * @param doctorserviceid 订单id
     */
    public static Observable<ResultResponse<RlphoneOrderEntity>> orderrlphonegeneration(String doctorserviceid) {
        Type type = new TypeToken<RlphoneOrderEntity>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("doctorserviceid", doctorserviceid);
        // Sends the same single-key payload as prerlphoneorder under a different action name; this
        // class does not require one call before the other.
        return ApiProvides.getNorriviaApi().order(Request.getParams("orderrlphonegeneration", params))
                .map(new MapResponseParseResult<RlphoneOrderEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }



    /**
     * 兰鸽电话问诊回拨
     */
    public static Observable<ResultResponse<VoiceCallBack>> hollycrmcall(String orderdetailid){
        Type type = new TypeToken<VoiceCallBack>(){}.getType();
        Map<String,String> params = new HashMap<>();
        params.put("orderdetailid",orderdetailid);
        // Unlike the order calls, this one goes through the voice endpoint, with the id sent under
        // the key orderdetailid.
        return ApiProvides.getNorriviaApi().voice(Request.getParams("hollycrmcall",params))
                .map(new MapResponseParseResult<VoiceCallBack>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 订单详情接口
     */
    public static Observable<VoiceOrderDetail> getrlphonedetail(String orderdetailid){
        Type type = new TypeToken<VoiceOrderDetail>(){}.getType();
        Map<String,String> params = new HashMap<>();
        // The argument is sent under the key orderid, not orderdetailid. PhoneDao.getrlphonedetail
        // sends the same action with the same key but parses into RlPhoneOrderDetail inside a
        // ResultResponse, whereas this method yields a bare VoiceOrderDetail.
        params.put("orderid",orderdetailid);
        return ApiProvides.getNorriviaApi().order(Request.getParams("getrlphonedetail",params))
                .map(new MapParseResult<VoiceOrderDetail>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * @Description 问诊结束
     */
    public static Observable<EmptyEntity> pservicefinish(String orderId, String servicedetailid){
        Type type = new TypeToken<EmptyEntity>(){}.getType();
        Map<String,String> params = new HashMap<>();
        // orderId travels under the key rid, alongside servicedetailid in the same map; HashMap
        // accepts null for either value.
        params.put("rid",orderId);
        params.put("servicedetailid",servicedetailid);
        // Sent to the service endpoint with no scheduler set, so threading is the caller's choice,
        // as in converttogeneration.
        return ApiProvides.getNorriviaApi().service(Request.getParams("pservicefinish",params))
                .map(new MapParseResult<EmptyEntity>(type));

    }


    /**
     * @Description 取消订单
     *
     * @param rid 订单id
     */
    public static Observable<ResultResponse<EmptyEntity>> cancelorder(String rid) {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        // The id goes into a CancelorderReqEntity instead of a map, and the call uses the pay
        // endpoint rather than the order endpoint.
        CancelorderReqEntity entity = new CancelorderReqEntity();
        entity.setRid(rid);
        return ApiProvides.getNorriviaApi().pay(Request.getParams("cancelorder", entity))
                .map(new MapResponseParseResult<EmptyEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * 获取医生分享并且生图
     * @param servicedetailid   订单id
     */
    public static Observable<OrderShareEntity> getsharedoctorinfo_v2(String servicedetailid){
        Type type = new TypeToken<OrderShareEntity>(){}.getType();
        Map<String,String> params = new HashMap<>();
        params.put("servicedetailid",servicedetailid);
        // Routed through the tool endpoint; the bare OrderShareEntity is returned without a
        // ResultResponse envelope.
        return ApiProvides.getNorriviaApi().tool(Request.getParams("getsharedoctorinfo_v2",params))
                .map(new MapParseResult<OrderShareEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 是否下过单
     * @param rid  订单id
     */
    public static Observable<ResultResponse< DoctorServiceStatusResEntity>> whetherorderservicev2(String rid){
        Type type = new TypeToken<DoctorServiceStatusResEntity>(){}.getType();
        Map<String,String> params = new HashMap<>();
        params.put("rid",rid);
        // This call and the two ordering methods at the end of the class all parse into
        // DoctorServiceStatusResEntity, so one handler can process all three results.
        return ApiProvides.getNorriviaApi().order(Request.getParams("whetherorderservicev2",params))
                .map(new MapResponseParseResult<DoctorServiceStatusResEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取服务说明
     * @param rid  订单id
     */
    public static Observable<ResultResponse<DoctorServiceDescriptionEntity>> servicedescriptionv2(String rid){
        Type type = new TypeToken<DoctorServiceDescriptionEntity>(){}.getType();
        Map<String,String> params = new HashMap<>();
        params.put("rid",rid);
        // Sends the same rid-only payload as whetherorderservicev2, here under
        // servicedescriptionv2, and parses into DoctorServiceDescriptionEntity.
        return ApiProvides.getNorriviaApi().order(Request.getParams("servicedescriptionv2",params))
                .map(new MapResponseParseResult<DoctorServiceDescriptionEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 图文问诊
     */
    public static Observable<ResultResponse<DoctorServiceStatusResEntity>> orderspecialtygenerationv2(DoctorOrderPhotoReqEntity params){
        Type type = new TypeToken<DoctorServiceStatusResEntity>(){}.getType();
        // The caller's DoctorOrderPhotoReqEntity goes to Request.getParams unchanged; this method
        // adds no fields of its own.
        return ApiProvides.getNorriviaApi().order(Request.getParams("orderspecialtygenerationv2",params))
                .map(new MapResponseParseResult<DoctorServiceStatusResEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 电话问诊下单
     */
    public static Observable<ResultResponse<DoctorServiceStatusResEntity>> orderphonegeneration(DoctorOrderPhoneReqEntity params){
        Type type = new TypeToken<DoctorServiceStatusResEntity>(){}.getType();
        // Mirrors orderspecialtygenerationv2, with a DoctorOrderPhoneReqEntity payload and the
        // orderphonegeneration action.
        return ApiProvides.getNorriviaApi().order(Request.getParams("orderphonegeneration",params))
                .map(new MapResponseParseResult<DoctorServiceStatusResEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
