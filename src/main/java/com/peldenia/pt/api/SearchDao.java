/*
 * Builds search requests for the "search" and "searchKeyWord" actions and returns them as
 * Observables. Each method packs its arguments into either a SearchParamEntity or a string map,
 * sends it through the search call of ApiProvides.getNorriviaApi() using Request.getParams, and
 * maps the reply with MapParseResult. The TypeToken built beforehand carries the generic target
 * type into that parser. The request runs on the IO scheduler and results arrive on the Android
 * main thread, so callers can update views straight from onNext.
 */
package com.peldenia.pt.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.peldenia.pt.entities.search.SearchParamEntity;
import com.peldenia.pt.entities.search.SearchResultEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchDao {
    /**
     * 获取搜索结果
     *
     * @param type
     * @param keyWords
     * @param teamType
     * @return
     */
    public static Observable<SearchResultEntity> search(String type, String keyWords, String teamType) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which a plain
        // class literal cannot do for generic targets.
        Type responseType = new TypeToken<SearchResultEntity>() {
        }.getType();

        SearchParamEntity paramEntity = new SearchParamEntity();
        // teamType is sent as a list. An empty or null teamType gives an empty list rather than a
        // list holding one blank entry.
        ArrayList<String> teamList = new ArrayList<>();
        if (!TextUtils.isEmpty(teamType)) {
            teamList.add(teamType);
        }

        paramEntity.setType(type);
        paramEntity.setKeyWord(keyWords);
        paramEntity.setTeamType(teamList);

        // subscribeOn moves the request to the IO scheduler and observeOn delivers parsed results
        // on the main thread. The same chain is repeated in every method here.
        return ApiProvides.getNorriviaApi().search(Request.getParams("search", paramEntity))
                .map(new MapParseResult<SearchResultEntity>(responseType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取搜索结果
     *
     * @param keyWords
     * @param hospId
     * @param deptId
     * @param cityId
     * @param pageNo
     * @param sort
     * @param teamType
     * @return
     */
    public static Observable<SearchResultEntity> search(String keyWords, String hospId,
                                                        String deptId, String cityId,
                                                        int pageNo, String sort,
                                                        String teamType) {
        Type responseType = new TypeToken<SearchResultEntity>() {
        }.getType();
        // This paged form always sends type "2" and a fixed page size of 15. freeType and order
        // are sent as empty strings. Null arguments are still put into the map as null values.
        Map<String, String> param = new HashMap<>();
        param.put("type", "2");
        param.put("keyWord", keyWords);
        param.put("hospId", hospId);
        param.put("deptId", deptId);
        param.put("cityId", cityId);
        param.put("pageSize", "15");
        // pageNo is sent as given, so page 3 becomes "3". Paging offsets are left to the server.
        param.put("pageNo", String.valueOf(pageNo));
        param.put("freeType", "");
        param.put("teamType", teamType);
        param.put("sort", sort);
        param.put("order", "");
        return ApiProvides.getNorriviaApi().search(Request.getParams("search", param))
                .map(new MapParseResult<SearchResultEntity>(responseType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取关键词列表
     *
     * @param keyWord
     * @return
     */
    public static Observable<List<String>> searchKeyWord(String keyWord) {
        Type responseType = new TypeToken<List<String>>() {
        }.getType();
        Map<String, String> param = new HashMap<>();
        // Uses the same search endpoint with the "searchKeyWord" action, and parses the reply as a
        // plain list of strings.
        param.put("keyWord", keyWord);
        return ApiProvides.getNorriviaApi().search(Request.getParams("searchKeyWord", param))
                .map(new MapParseResult<List<String>>(responseType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Doctor-list search: the same endpoint with type "1", and specType sent as text.
     */
    public static Observable<SearchResultEntity> searchDoctorList(String hospid, String deptid,
                                                                  String cityId, int page_num,
                                                                  String keyWord, String sorttype,
                                                                  int specType) {
        Type type = new TypeToken<SearchResultEntity>() {
        }.getType();

        Map<String, String> param = new HashMap<>();
        param.put("type", "1");
        param.put("hospId", hospid);
        param.put("deptId", deptid);
        // cityId is left out of the map entirely when it is null or empty, unlike the paged search
        // above, which always sends the key.
        if (!TextUtils.isEmpty(cityId)) {
            param.put("cityId", cityId);
        }
        param.put("keyWord", keyWord);
        param.put("sort", sorttype);
        param.put("specType", String.valueOf(specType));
        param.put("pageSize", "15");
        // As above, pages hold 15 items, so page_num 2 asks for the second block of 15.
        param.put("pageNo", String.valueOf(page_num));
        return ApiProvides.getNorriviaApi().search(Request.getParams("search", param))
                .map(new MapParseResult<SearchResultEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
