/*
 * Wraps clinic and consultation requests around the shared NorriviaApi client, and resolves a
 * consultation session from the local ConsultDao database first, falling back to the server.
 * getMessageData chains to batchgetservicestatus, which turns the server's service status into a
 * single ConsultEntity whose session id joins the doctor user id and the service detail id. Most
 * methods subscribe on the io scheduler and deliver on the main thread; doctorMicroClinic leaves
 * threading to the caller.
 */
package com.peldenia.pt.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.MapResponseParseResult;
import com.norrivia.http.Request;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.db.ConsultDao;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.entity.message.MessageStatus;
import com.peldenia.pt.entity.order.OrderShareEntity;
import com.peldenia.pt.entity.user.AddAttention;
import com.peldenia.pt.entity.user.ClinicInfoEntity;
import com.peldenia.pt.ui.login.UserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClinicDao {

    /**
     * Emits the ResultResponse wrapper around the clinic info and applies no schedulers, so the
     * request runs on whatever thread subscribes.
     */
    public static Observable<ResultResponse<ClinicInfoEntity>> doctorMicroClinic(String doctorid) {
        Type type = new TypeToken<ClinicInfoEntity>(){}.getType();
        Map<String, String> params = new HashMap<>();
        params.put("doctorid", doctorid);
        return ApiProvides.getNorriviaApi().puserv2(Request.getParams("doctorMicroClinic", params))
                .map(new MapResponseParseResult<ClinicInfoEntity>(type));
    }

    /**
     * Removes a followed doctor by attention record id, not by doctor id; the reply body is parsed
     * into EmptyEntity.
     */
    public static Observable<ResultResponse<EmptyEntity>> attentiondoctordeletev2(String attentionid) {

        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("attentionid", attentionid);
        return ApiProvides.getNorriviaApi().puser(Request.getParams("attentiondoctordeletev2", params))
                .map(new MapResponseParseResult<EmptyEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds a followed doctor by doctor id and emits the parsed AddAttention inside its wrapper.
     */
    public static Observable<ResultResponse<AddAttention>> attentiondoctoraddv1(String doctorid) {
        Type type = new TypeToken<AddAttention>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("doctorid", doctorid);
        return ApiProvides.getNorriviaApi().puser(Request.getParams("attentiondoctoraddv1", params))
                .map(new MapResponseParseResult<AddAttention>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取诊所分享中的医生详细信息
     */


    public static Observable<ResultResponse<OrderShareEntity>> getsharedoctorinfo(String doctorid) {
        Type type = new TypeToken<OrderShareEntity>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("doctorid", doctorid);

        return ApiProvides.getNorriviaApi().tool(Request.getParams("getsharedoctorinfo", params))
                .map(new MapResponseParseResult<OrderShareEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 读取本地会话，没有时从服务端获取
     */
    public static Observable<List<ConsultEntity>> getMessageData(final Context context, final String servicedetailid) {
        // The local query runs inside the subscription, so with subscribeOn(io) below the database
        // read happens off the main thread; the list, possibly null, is emitted once.
        return Observable.create(new Observable.OnSubscribe<List<ConsultEntity>>() {
            @Override
            public void call(Subscriber<? super List<ConsultEntity>> subscriber) {
                ConsultDao messageDao = new ConsultDao(context);
                List<ConsultEntity> messages = messageDao.queryAllById(servicedetailid);
                subscriber.onNext(messages);
            }
        }).flatMap(new Func1<List<ConsultEntity>, Observable<List<ConsultEntity>>>() {
            @Override
            public Observable<List<ConsultEntity>> call(List<ConsultEntity> messages) {
                // A null or empty local result means no stored session, so the server is asked
                // instead; for example, no rows for id "s9" leads to batchgetservicestatus("s9").
                if (messages == null || messages.size() < 1) {
                    return batchgetservicestatus(servicedetailid);
                } else {
                    return Observable.just(messages);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 会话列表
     */
    public static Observable<List<ConsultEntity>> batchgetservicestatus(final String servicedetailid) {
        Type type = new TypeToken<List<MessageStatus>>() {}.getType();
        Map<String, String[]> params = new HashMap<String, String[]>();
        // The endpoint takes an array of ids; here it always holds the single id given.
        params.put("servicedetailids", new String[] { servicedetailid });
        // MapParseResult yields the bare status list, not a ResultResponse wrapper.
        return ApiProvides.getNorriviaApi().puser(Request.getParams("batchgetservicestatus", params))
                .map(new MapParseResult<List<MessageStatus>>(type))
                .flatMap(new Func1<List<MessageStatus>, Observable<List<ConsultEntity>>>() {
                    @Override
                    public Observable<List<ConsultEntity>> call(List<MessageStatus> list) {
                        // Stays null when the server list is null, empty or starts with a null
                        // entry, so subscribers must accept a null list.
                        List<ConsultEntity> messageEntities = null;
                        if (list != null && list.size() > 0) {
                            if (list.get(0) == null) {//查询列表为空
                                return Observable.just(messageEntities);
                            }
                            messageEntities = new ArrayList<ConsultEntity>();
                            // Only the first status is used even if the server returns several.
                            MessageStatus messageStatus = list.get(0);
                            ConsultEntity consultEntity = new ConsultEntity();
                            consultEntity.setRid(messageStatus.getRid());
                            // Session ids join doctor user id and service detail id with "&";
                            // doctor user id "d1" and service detail id "s9" give "d1&s9".
                            String sessionid = messageStatus.getDoctoruserid() + "&" + servicedetailid;
                            consultEntity.setSessionid(sessionid);
                            consultEntity.setDoctoruserid(messageStatus.getDoctoruserid());
                            consultEntity.setServicedetailid(servicedetailid);
                            consultEntity.setDoctorphoto(messageStatus.getDoctorphoto());
                            consultEntity.setCatalogcode(messageStatus.getCatalogcode());
                            consultEntity.setDoctorname(messageStatus.getName());
                            consultEntity.setServicestatus(messageStatus.getServicestatus());
                            consultEntity.setStarttime(messageStatus.getStarttime());
                            consultEntity.setEndtime(messageStatus.getEndtime());
                            // The patient name comes from the logged-in user held by UserManager,
                            // not from the server reply.
                            consultEntity.setPatientname(UserManager.getInstance().getUser().getName());
                            messageEntities.add(consultEntity);
                        }
                        return Observable.just(messageEntities);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
