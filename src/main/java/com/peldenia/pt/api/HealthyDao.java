/*
 * Fetches health content: categories, a home page, category listings, recent live items, click
 * counts, groups and paged info lists. Each call builds a string map and passes it with a method
 * name to Request.getParams, then parses the response with MapParseResult and a Gson type token.
 * Network work runs on the io scheduler and results are delivered on the Android main thread. Most
 * calls use the health endpoint; getGroup and queryHealthInfoByHomePage use healthyList.
 */
package com.peldenia.pt.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.peldenia.pt.entities.healthy.HealthyCategoryEntity;
import com.peldenia.pt.entities.healthy.HealthyEntity;
import com.peldenia.pt.entities.healthy.HealthyGroupEntity;
import com.peldenia.pt.entities.healthy.HealthyHomeEntity;
import com.peldenia.pt.entities.healthy.HealthyNewsEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HealthyDao {
    public static Observable<List<HealthyCategoryEntity>> getcategories() {

        Type type = new TypeToken<List<HealthyCategoryEntity>>() {
        }.getType();

        Observable<List<HealthyCategoryEntity>> observable = ApiProvides.getNorriviaApi().health(Request.getParams("getcategories"))
                .map(new MapParseResult<List<HealthyCategoryEntity>>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        return observable;
    }

    public static Observable<HealthyHomeEntity> homepage() {

        Type type = new TypeToken<HealthyHomeEntity>() {
        }.getType();

        Observable<HealthyHomeEntity> observable = ApiProvides.getNorriviaApi().health(Request.getParams("homepage"))
                .map(new MapParseResult<HealthyHomeEntity>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        return observable;
    }

    /**
     * The Type local is named t because the int parameter already uses the name type; all four
     * values are sent as decimal strings.
     */
    public static Observable<HealthyHomeEntity> listbycategoryid(int categoryid, int type, int pageno, int pagesize) {

        Type t = new TypeToken<HealthyHomeEntity>() {
        }.getType();

        Map<String, String> params = new HashMap<>();
        params.put("categoryid", String.valueOf(categoryid));
        params.put("type", String.valueOf(type));
        params.put("pageno", String.valueOf(pageno));
        params.put("pagesize", String.valueOf(pagesize));

        Observable<HealthyHomeEntity> observable = ApiProvides.getNorriviaApi().health(Request.getParams("listbycategoryid", params))
                .map(new MapParseResult<HealthyHomeEntity>(t)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        return observable;
    }


    public static Observable<HealthyNewsEntity> getnewlives() {

        Type t = new TypeToken<HealthyNewsEntity>() {
        }.getType();

        return ApiProvides.getNorriviaApi().health(Request.getParams("getnewlives"))
                .map(new MapParseResult<HealthyNewsEntity>(t)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Sends only the rid and parses the reply as EmptyEntity, so no content is expected back.
     */
    public static Observable<EmptyEntity> addclicknum(String rid) {

        Type t = new TypeToken<EmptyEntity>() {
        }.getType();

        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        return ApiProvides.getNorriviaApi().health(Request.getParams("addclicknum", params))
                .map(new MapParseResult<EmptyEntity>(t)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    public static Observable<List<HealthyGroupEntity>> getGroup() {
        Type t = new TypeToken<List<HealthyGroupEntity>>() {
        }.getType();

        // Uses the queryHealthInfoType method on the healthyList endpoint, with no parameters
        // beyond the method name.
        return ApiProvides.getNorriviaApi().healthyList(Request.getParams("queryHealthInfoType"))
                .map(new MapParseResult<List<HealthyGroupEntity>>(t)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Shortcut for queryHealthInfoByHomePage with showType fixed to "1".
     */
    public static Observable<List<HealthyEntity>> healthList(int pageNo, int pageSize, String id) {
        return queryHealthInfoByHomePage(pageNo,pageSize,id,"1");
    }

    /**
     * pageNo is taken as zero-based and sent one higher, while pageSize is sent as given.
     */
    public static Observable<List<HealthyEntity>> queryHealthInfoByHomePage(int pageNo, int pageSize, String id, String showType) {
        Type type = new TypeToken<List<HealthyEntity>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        // The expression evaluates left to right, so the integer addition happens before string
        // conversion: pageNo 0 gives "1" and pageNo 2 gives "3", not "21".
        params.put("pageNo", pageNo+1+"");
        params.put("pageSize", pageSize+"");
        params.put("showType", showType);
        params.put("infoId", id);

        return ApiProvides.getNorriviaApi().healthyList(Request.getParams("queryHealthInfoByHomePage",params))
                .map(new MapParseResult<List<HealthyEntity>>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
