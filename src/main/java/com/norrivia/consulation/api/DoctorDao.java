/*
 * Builds parameter maps for doctor-related actions, sends them through the consultation endpoint
 * of ConsultationProvides.getApi(), and parses each response into a typed list with
 * MapParseResult. doctorlist and pteamsortlist subscribe on the io scheduler and deliver results
 * on the Android main thread. depttype sets no schedulers, so it runs on whatever thread the
 * caller subscribes on or specifies.
 */
package com.norrivia.consulation.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norrivia.consulation.entities.Department;
import com.norrivia.consulation.entities.Doctor;
import com.norrivia.consulation.entities.DoctorListParams;
import com.norrivia.consulation.entities.Sort;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoctorDao {

    /**
     * 专家在线
     * @param params  type://1
     *                page: pageIndex
     *                pagesize:pagesize
     *                sort: sort
     *                date: date
     *                depettypeid: departmentId
     *                code: code
     */
    public static Observable<List<Doctor>> doctorlist(DoctorListParams params) {
        // The anonymous TypeToken subclass keeps the full generic type List<Doctor>, which erasure
        // would otherwise lose, so MapParseResult can build a list of Doctor objects.
        Type type = new TypeToken<List<Doctor>>() {}.getType();
        Map<String, String> map = new ArrayMap<>();
        map.put("type", "1");
        map.put("page", String.valueOf(params.pageIndex+1));//page从1开始，pageIndex从0开始
        map.put("pagesize", String.valueOf(params.pageSize));
        map.put("sort", String.valueOf(params.sort));//排序
        // A date of 0 means no date filter, so the key is left out of the request entirely rather
        // than sent as "0".
        if(params.date != 0) {
            map.put("date", String.valueOf(params.date));//日期
        }
        // TextUtils.isEmpty treats null and "" the same, so an unset department or disease code
        // leaves its key out of the map.
        if(!TextUtils.isEmpty(params.departmentId)) {        //科室分类搜索
            map.put("depettypeid", params.departmentId);
        }
        if(!TextUtils.isEmpty(params.code)) {                //按疾病搜索
            map.put("code", params.code);
        }
        // The action name "doctorlist" and the map are combined by Request.getParams into the
        // request body.
        return  ConsultationProvides.getApi().consultation(Request.getParams("doctorlist", map))
                .map(new MapParseResult<List<Doctor>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取科室列表
     */
    public static Observable<List<Department>> depttype() {
        Type type = new TypeToken<List<Department>>() {}.getType();
        // No subscribeOn or observeOn here, unlike the other two methods, so the caller must pick
        // threads.
        return  ConsultationProvides.getApi().consultation(Request.getParams("depttype", new HashMap<>()))
                .map(new MapParseResult<List<Department>>(type));
    }

    /**
     * 专家在线搜索 --> 排序类型列表
     */
    public static Observable<List<Sort>> pteamsortlist() {
        Type type = new TypeToken<List<Sort>>(){}.getType();
        // This action takes no parameters, so the overload without a map is used.
        return ConsultationProvides.getApi().consultation(Request.getParams("pteamsortlist"))
                .map(new MapParseResult<List<Sort>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
