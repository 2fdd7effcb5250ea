/*
 * Fetches a doctor's entrust service detail by record id through the consultation path.
 * MapParseResult parses the reply into a ServiceDetail; the request runs on the io scheduler and
 * results arrive on the Android main thread.
 */
package com.norrivia.android.consultation.pt.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.android.consultation.pt.ui.doctor.ServiceDetail;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 医生服务的接口
 */
public class DoctorDao {

    /**
     * 医生的委托会诊服务详情
     */
    public static Observable<ServiceDetail> dservicedetail(String rid) {
        Type type = new TypeToken<ServiceDetail>() {}.getType();
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        return ApiProvides.getApi().consultation(Request.getParams("dservicedetail", params))
                .map(new MapParseResult<ServiceDetail>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
