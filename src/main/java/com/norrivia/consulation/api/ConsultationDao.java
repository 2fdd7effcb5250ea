/*
 * Wraps consultation actions as typed RxJava Observables. Each method fills a parameter map and
 * passes it with an action name to Request.getParams. The result is posted through the
 * consultation endpoint of ConsultationApi, and the Response is converted with MapParseResult for
 * the type captured by a Gson TypeToken. The first five methods run the request on the io
 * scheduler and deliver results on the Android main thread. dkickpatient and cendroom set no
 * schedulers, so the caller decides the threads.
 */
package com.norrivia.consulation.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.consulation.entities.ConsultationPatient;
import com.norrivia.consulation.entities.InConsultation;
import com.norrivia.consulation.entities.SetTime;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConsultationDao {

    /**
     * servicedetailid 为空时不提交
     * @param pid
     * @param chiefcomplaint
     * @param images
     * @param servicedetailid
     */
    public static Observable<EmptyEntity> psetpatientdata(String pid, String chiefcomplaint, List<String> images, String servicedetailid){
        // The anonymous TypeToken subclass captures EmptyEntity as a reflect Type, which
        // MapParseResult receives for the conversion.
        Type type = new TypeToken<EmptyEntity>(){}.getType();
        HashMap<String, Object> params = new HashMap<>();
        // TextUtils.isEmpty treats both null and "" as empty, so in either case the key is left
        // out entirely instead of being sent blank.
        if(!TextUtils.isEmpty(servicedetailid)){
            params.put("servicedetailid", servicedetailid);
        }

        params.put("pid", pid);
        params.put("chiefcomplaint", chiefcomplaint);

        // The images list goes in whole under urls, which is why this map holds Object values
        // instead of String.
        params.put("urls", images);
        return ConsultationProvides.getApi().consultation(Request.getParams("psetpatientdata", params)).map(new MapParseResult<EmptyEntity>(type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<InConsultation> inconsultation(String servicedetailid){
        HashMap<String, String> params = new HashMap<>();
        params.put("servicedetailid", servicedetailid);
        Type type = new TypeToken<InConsultation>(){}.getType();
        return ConsultationProvides.getApi().consultation(Request.getParams("inconsultation", params)).map(new MapParseResult<InConsultation>(type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param servicedetailid
     * @param summary
     * @return
     */
    public static Observable<EmptyEntity> dpatientinforemind(String servicedetailid, String summary){
        Type type = new TypeToken<EmptyEntity>(){}.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("servicedetailid", servicedetailid);
        params.put("summary",summary);
        return ConsultationProvides.getApi().consultation(Request.getParams("dpatientinforemind", params)).map(new MapParseResult<EmptyEntity>(type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param servicedetailid
     * @return
     */
    public static Observable<ConsultationPatient> dgetpatientinfo(String servicedetailid){
        Type type = new TypeToken<ConsultationPatient>(){}.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("servicedetailid", servicedetailid);
        return ConsultationProvides.getApi().consultation(Request.getParams("dgetpatientinfo", params)).map(new MapParseResult<ConsultationPatient>(type))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * @param servicedetailid
     * @param time
     * @return
     */
    public static Observable<SetTime> settime(String servicedetailid, long time){
        Type type = new TypeToken<SetTime>(){}.getType();
        // Object values let time stay a number in the map, so a time of 1500 is stored as a Long,
        // not as the string "1500".
        HashMap<String, Object> params = new HashMap<>();
        params.put("servicedetailid", servicedetailid);
        params.put("time", time);
        return ConsultationProvides.getApi().consultation(Request.getParams("settime", params)).map(new MapParseResult<SetTime>(type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param servicedetailid
     * @return
     */
    public static Observable<Object> dkickpatient(String servicedetailid){
        Type type = new TypeToken<Object>(){}.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("servicedetailid", servicedetailid);
        // Unlike the methods above, no subscribeOn or observeOn is applied here or in cendroom, so
        // threading is left to whoever subscribes.
        return ConsultationProvides.getApi().consultation(Request.getParams("dkickpatient", params)).map(new MapParseResult<Object>(type));
    }

    /**
     * 参数 roomnum：房间号
     * @param room
     * @return
     */
    public static Observable<Object> cendroom(int room){
        Type type = new TypeToken<Object>(){}.getType();
        HashMap<String, String> params = new HashMap<>();
        // The room number is sent as a decimal string, so room 305 becomes roomnum "305".
        params.put("roomnum", String.valueOf(room));
        return ConsultationProvides.getApi().consultation(Request.getParams("cendroom", params)).map(new MapParseResult<Object>(type));
    }

}
