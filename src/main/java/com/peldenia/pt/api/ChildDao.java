/*
 * Device-list request. It puts the page number into the parameters and sends the querydevicelist
 * call through the device endpoint. The result is parsed into DeviceEntity objects, with the work
 * on the IO scheduler and delivery on the main thread.
 */
package com.peldenia.pt.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.peldenia.pt.entities.device.DeviceEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 儿童设备相关的接口调用
 */
public class ChildDao {

    /**
     * 查询已绑定的设备列表
     *
     * @param page 页码
     */
    public static Observable<List<DeviceEntity>> querydevicelist(int page) {
        // The anonymous TypeToken subclass keeps the generic List<DeviceEntity> type for parsing;
        // a plain class literal would lose it to erasure.
        Type type = new TypeToken<List<DeviceEntity>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        return ApiProvides.getNorriviaApi().device(Request.getParams("querydevicelist", map))
                .map(new MapParseResult<List<DeviceEntity>>(type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
