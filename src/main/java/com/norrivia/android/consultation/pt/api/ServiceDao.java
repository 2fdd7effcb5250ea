/*
 * Fetches service-item details and service-flow status from the consultation endpoint, each as a
 * single parsed object. Both methods build a String map, pass it with an operation name to
 * Request.getParams, and parse the reply through a Gson TypeToken. Both run on the IO scheduler
 * and deliver results on the Android main thread.
 */
package com.norrivia.android.consultation.pt.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norrivia.android.consultation.pt.entities.EntruststatusEntity;
import com.peldenia.pt.entity.user.Service;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServiceDao {


    /**
     * 获取服务项目明细表详情信息
     *
     * @param orderno         订单号
     * @param servicedetailid 服务项目明细表ID
     */
    public static Observable<Service> getserviceinfo(String orderno, String servicedetailid) {
        // Either identifier may be null or empty, and such keys are left out rather than sent
        // blank. For example, orderno "" with servicedetailid "42" sends only servicedetailid=42,
        // and two empty arguments send an empty map.
        Map<String, String> arrayMap = new HashMap<>();
        if (!TextUtils.isEmpty(orderno)) {
            arrayMap.put("orderno", orderno);
        }
        if (!TextUtils.isEmpty(servicedetailid)) {
            arrayMap.put("servicedetailid", servicedetailid);
        }
        Type type = new TypeToken<Service>() {
        }.getType();

        return ApiProvides.getApi().consultation
                (Request.getParams("getserviceinfo", arrayMap))
                .map(new MapParseResult<Service>(type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 服务流程状态
     *
     * @param servicedetailid 服务项目明细表ID
     */
    public static Observable<EntruststatusEntity> pentruststatus(String servicedetailid) {
        Type resultType = new TypeToken<EntruststatusEntity>() {
        }.getType();


        Map<String, String> arrayMap = new HashMap<>();
        // Unlike getserviceinfo, the ID is put without checking, so a null value is passed on as
        // is.
        arrayMap.put("servicedetailid", servicedetailid);

        return ApiProvides.getApi().consultation

                (Request.getParams("pentruststatus", arrayMap)).map(new MapParseResult<EntruststatusEntity>
                (resultType)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
