/*
 * Loads department lists from the department endpoint and parses each response into department
 * items. Network work runs on the io scheduler and results are delivered on the Android main
 * thread.
 */
package com.peldenia.pt.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.peldenia.pt.entities.DepartmentItemEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HospitalDao {

    public static Observable<List<DepartmentItemEntity>> getFirstDepartment() {

        Type type = new TypeToken<List<DepartmentItemEntity>>() {
        }.getType();

        // Left empty, so only the firstdepttype method name is sent.
        Map<String, String> params = new HashMap<>();

        return ApiProvides.getNorriviaApi().department(Request.getParams("firstdepttype", params))
                .map(new MapParseResult<List<DepartmentItemEntity>>(type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<DepartmentItemEntity>> getDepartment(String hospid, String areaid) {

        Type type = new TypeToken<List<DepartmentItemEntity>>() {
        }.getType();

        Map<String, String> params = new HashMap<>();

        // Without a hospital id the depttype method is used; with one, departlistbyhidnew is used
        // and the id is sent as hid.
        String method = "depttype";
        // "departlistbyhidnew" hospid是可选项，如果没值，就查全部
        if (!TextUtils.isEmpty(hospid)) {
            method = "departlistbyhidnew";
            params.put("hid", hospid);
        }

        // areaid is added in either case when it is non-empty: for example, an empty hospid with
        // areaid "3" sends depttype with only areaid.
        if (!TextUtils.isEmpty(areaid)) {
            params.put("areaid", areaid);
        }

        return ApiProvides.getNorriviaApi().department(Request.getParams(method, params))
                .map(new MapParseResult<List<DepartmentItemEntity>>(type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}
