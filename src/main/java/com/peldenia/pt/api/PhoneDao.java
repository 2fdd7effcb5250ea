/*
 * Static wrappers for phone-consultation calls: placing on-call and reservation orders, updating
 * reservation details, reading order details, starting a call and listing phone doctors. The
 * simple calls pack their arguments into a map or entity and pass them with an action name to
 * Request.getParams. They then send the result through the shared ApiProvides client and parse the
 * reply into a type captured by a TypeToken. The two upload methods split a mixed image list into
 * hosted URLs and local photos, upload the photos through GuidanceDao.uploadAskImgs, and then
 * flatMap into the private order or update call with the combined URL list. Every chain subscribes
 * on io and observes on the Android main thread.
 */
package com.peldenia.pt.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.MapResponseParseResult;
import com.norrivia.http.Request;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.entities.VoiceCallBack;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entity.phone.DoctorPhoneItemEntity;
import com.peldenia.pt.entity.phone.OrderAttach;
import com.peldenia.pt.entity.phone.OrderPhoneResult;
import com.peldenia.pt.entity.phone.OrderReserve;
import com.peldenia.pt.entity.phone.ReservePhoneOrderDetail;
import com.peldenia.pt.entity.phone.RlPhoneOrderDetail;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @Description 电话服务
 */
public class PhoneDao {


    /**
     * 电话直通车专用
     *
     * @param patientid       患者id
     * @param minute          时间
     * @param phone           手机号
     */
    public static Observable<ResultResponse<OrderPhoneResult>> generateoncallorder(String doctorserviceid, String patientid,
                                                                                   String minute,
                                                                                   String phone) {
        Type type = new TypeToken<OrderPhoneResult>() {
        }.getType();
        Map<String,String> params = new HashMap<>();
        params.put("doctorserviceid", doctorserviceid);
        params.put("patientid",patientid);
        params.put("minute", minute);
        params.put("phone", phone);
        // All four arguments, including doctorserviceid, go out as strings under their own names;
        // minute is passed through as given, with no parsing.
        return ApiProvides.getNorriviaApi().order(Request.getParams("generateoncallorder", params))
                .map(new MapResponseParseResult<OrderPhoneResult>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * @param doctorserviceid 服务项目
     * @param patientid       患者id
     * @param conditiondesc   病情描述
     * @param phone           手机号
     * @param attaches        附件
     * @Description 预约电话
     */
    private static Observable<ResultResponse<OrderPhoneResult>> generatereservationcallorder(String doctorserviceid, String patientid,
                                                                                             String conditiondesc, String phone,
                                                                                             List<String> attaches) {
        // This private method is reached only through uploadImageAndcommitReserveOrder, which
        // supplies attaches after any local images have been uploaded.
        Type type = new TypeToken<OrderPhoneResult>() {
        }.getType();
        OrderReserve entity = new OrderReserve();
        entity.setDoctorserviceid(doctorserviceid);
        entity.setPatientid(patientid);
        entity.setConditiondesc(conditiondesc);
        entity.setPhone(phone);

        // attaches is the merged list built by uploadImageAndcommitReserveOrder: the hosted URLs
        // first, then the URLs returned by the upload.
        entity.setAttaches(attaches);
        return ApiProvides.getNorriviaApi().order(Request.getParams("generatereservationcallorder", entity))
                .map(new MapResponseParseResult<OrderPhoneResult>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param context the context
     * @param doctorserviceid id
     * @Description 上传图片和提交预约电话订单
     */
    public static Observable<ResultResponse<OrderPhoneResult>> uploadImageAndcommitReserveOrder(Context context, final String doctorserviceid,
                                                                                                final String patientid,
                                                                                                final String conditiondesc,
                                                                                                final String phone, final List<String> images, final int networkcount) {


        // images is treated as ordered: the first networkcount entries are remote URLs kept as
        // they are, and the rest are local photos to upload. With five images and networkcount 2,
        // oldUrls gets entries 0 and 1 and photos gets entries 2, 3 and 4. A null list leaves both
        // lists empty; a networkcount of zero or below sends every image to upload, and one at or
        // above the list size uploads none.
        final List<String> oldUrls = new ArrayList<>();
        final List<String> photos = new ArrayList<>();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                if (i < networkcount) {
                    oldUrls.add(images.get(i));
                } else {
                    photos.add(images.get(i));
                }
            }
        }
        // The order request starts only after the upload emits its URL list, so the reservation is
        // created with remote addresses; if the upload errors, the chain ends before
        // generatereservationcallorder is called.
        return GuidanceDao.uploadAskImgs(context, photos).flatMap(new Func1<List<String>, Observable<ResultResponse<OrderPhoneResult>>>() {
            @Override
            public Observable<ResultResponse<OrderPhoneResult>> call(List<String> urls) {
                // The hosted images stay first, followed by the uploaded URLs in the order the
                // upload emits them.
                oldUrls.addAll(urls);
                return generatereservationcallorder(doctorserviceid, patientid, conditiondesc, phone, oldUrls);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param orderid       订单id
     * @param conditiondesc 病情描述
     * @param attaches      附件
     * @Description 订单详细信息
     */
    private static Observable<ResultResponse<EmptyEntity>> updatereservationcalldetail(String orderid, String conditiondesc,
                                                                                       List<String> attaches) {
        // This private method is reached only through uploadImageAndUpdateDetail, after the upload
        // has finished.
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        OrderAttach entity = new OrderAttach();
        entity.setOrderid(orderid);
        entity.setConditiondesc(conditiondesc);
        entity.setAttaches(attaches);
        return ApiProvides.getNorriviaApi().order(Request.getParams("updatereservationcalldetail", entity))
                .map(new MapResponseParseResult<EmptyEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * @param context the context
     * @param orderid id
     * @Description 上传图片和上传订单详情
     */
    public static Observable<ResultResponse<EmptyEntity>> uploadImageAndUpdateDetail(Context context, final String orderid, final String conditiondesc,
                                                                                     final List<String> images, final int networkcount) {

        // Uses the same split as uploadImageAndcommitReserveOrder: indexes below networkcount stay
        // as URLs, and the rest are uploaded first.
        final List<String> oldUrls = new ArrayList<>();
        final List<String> photos = new ArrayList<>();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                if (i < networkcount) {
                    oldUrls.add(images.get(i));
                } else {
                    photos.add(images.get(i));
                }
            }
        }
        // The detail update waits for the upload result and is never sent if the upload errors.
        return GuidanceDao.uploadAskImgs(context, photos).flatMap(new Func1<List<String>, Observable<ResultResponse<EmptyEntity>>>() {
            @Override
            public Observable<ResultResponse<EmptyEntity>> call(List<String> urls) {
                oldUrls.addAll(urls);
                return updatereservationcalldetail(orderid, conditiondesc, oldUrls);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * @param orderid 订单id
     * @Description 电话直通车订单详情
     */
    public static Observable<ResultResponse<RlPhoneOrderDetail>> getrlphonedetail(String orderid) {
        Type type = new TypeToken<RlPhoneOrderDetail>() {
        }.getType();
        Map<String,String> params = new HashMap<>();
        params.put("orderid",orderid);
        // Sends the same action and key as OrderDao.getrlphonedetail, but parses the reply into
        // RlPhoneOrderDetail inside a ResultResponse.
        return ApiProvides.getNorriviaApi().order(Request.getParams("getrlphonedetail", params))
                .map(new MapResponseParseResult<RlPhoneOrderDetail>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param orderid 订单id
     * @Description 预约电话订单详情
     */
    public static Observable<ResultResponse<ReservePhoneOrderDetail>> getreservationcalldetail(String orderid) {
        Type type = new TypeToken<ReservePhoneOrderDetail>() {
        }.getType();
        Map<String,String> params = new HashMap<>();
        params.put("orderid",orderid);
        return ApiProvides.getNorriviaApi().order(Request.getParams("getreservationcalldetail", params))
                .map(new MapResponseParseResult<ReservePhoneOrderDetail>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * @param orderdetailid 订单详情id
     * @Description 发起电话呼叫
     */
    public static Observable<ResultResponse<VoiceCallBack>> oncall(String orderdetailid){
        Type type = new TypeToken<VoiceCallBack>(){}.getType();
        Map<String,String> params = new HashMap<>();
        params.put("orderdetailid",orderdetailid);
        // Uses the voice endpoint, like OrderDao.hollycrmcall, and parses into the same
        // VoiceCallBack type.
        return ApiProvides.getNorriviaApi().voice(Request.getParams("oncall",params))
                .map(new MapResponseParseResult<VoiceCallBack>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询电话医生列表
     *
     */
    public static Observable<List<DoctorPhoneItemEntity>> queryMobileDoctorList(int page, int pageSize, String callType, String cid,
                                                                                String hospid, String deptid, String spectype,
                                                                                String specialAreaId,String localcid) {
        // hospid, deptid, cid and callType are always put, even when null or empty; only
        // specialAreaId and localcid are dropped when they are empty.
        HashMap<String, String> params = new HashMap<>();
        Type type = new TypeToken<List<DoctorPhoneItemEntity>>() {
        }.getType();
        params.put("hospid", hospid);
        params.put("deptid", deptid);
        // Paging values go out as strings: page 1 with pageSize 20 becomes startpageno "1" and num
        // "20".
        params.put("num", String.valueOf(pageSize));
        params.put("startpageno", String.valueOf(page));
        params.put("cid", cid);
        params.put("calltype",callType);
        if (!TextUtils.isEmpty(specialAreaId)) {
            params.put("specialAreaId", specialAreaId);
        }
        if (!TextUtils.isEmpty(localcid)) {
            params.put("localcid", localcid);
        }
        // A null or empty spectype is sent as "0", so this key is always present.
        params.put("spectype",TextUtils.isEmpty(spectype) ? "0" : spectype);
        // map comes after observeOn here, so parsing the doctor list runs on the main thread; the
        // result is the bare list, with no ResultResponse envelope.
        return ApiProvides.getNorriviaApi().call(Request.getParams("queryMobileDoctorList", params))
                .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                .map(new MapParseResult<List<DoctorPhoneItemEntity>>(type));
    }


}
