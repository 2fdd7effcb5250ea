/*
 * Builds doctor, home-page and news requests on the shared NorriviaApi client, each posting an
 * action name plus a parameter map through Request.getParams and parsing the reply with a Gson
 * TypeToken. getHomeInfo combines seven of these streams with zip into one HomeInfoEntity,
 * replacing missing parts with empty objects or lists. Several of the zipped sources set no
 * schedulers of their own and so subscribe on the io scheduler that getHomeInfo applies.
 */
package com.peldenia.pt.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.MapResponseParseResult;
import com.norrivia.http.Request;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.entities.DoctorItemEntity;
import com.peldenia.pt.entities.doctor.DoctorRecommendEntity;
import com.peldenia.pt.entities.doctor.OrderEvaluationHeadEntity;
import com.peldenia.pt.entities.doctor.SpecialAreaEntity;
import com.peldenia.pt.entities.healthy.HealthyEntity;
import com.peldenia.pt.entities.home.AreaAndConsEntity;
import com.peldenia.pt.entities.home.HTMLImageEntity;
import com.peldenia.pt.entities.home.HomeInfoEntity;
import com.peldenia.pt.entities.home.NewSpecialAreaEntity;
import com.peldenia.pt.entities.home.NewsListEntity;
import com.peldenia.pt.entity.user.ConsultDisplay;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func7;
import rx.schedulers.Schedulers;

/**********************************
 ** Description : 医生相关接口
 **********************************/
public class DoctorInfoDao {

    /**
     * 医生列表
     *
     * @param hospid         医院ID
     * @param deptid         科室ID
     * @param cid            分类ID
     * @param page_num       分页页码
     * @param searchNameGoodAt 医/患者姓名或擅长
     * @param specType       是否是专科
     */
    public static Observable<List<DoctorItemEntity>> doctorlist(String hospid, String deptid, String cid, int page_num, int pageSzie, String searchNameGoodAt, String sorttype, int specType, String localcid) {
        // Every argument except localcid goes into the map even when null or empty;
        // searchNameGoodAt is sent under the key "code" and the page number under "startpageno".
        HashMap<String, String> map = new HashMap<>();
        Type type = new TypeToken<List<DoctorItemEntity>>() {
        }.getType();
        map.put("hospid", hospid);
        map.put("deptid", deptid);
        map.put("cid", cid);
        map.put("code", searchNameGoodAt);
        map.put("num", String.valueOf(pageSzie));
        map.put("sorttype", sorttype);
        map.put("specType", String.valueOf(specType));
        map.put("startpageno", String.valueOf(page_num));
        // localcid is sent only when it is non-null and non-empty, so an empty value leaves the
        // key out entirely.
        if (!TextUtils.isEmpty(localcid)) {
            map.put("localcid", localcid);
        }
        // Because map comes after observeOn, the reply is parsed into DoctorItemEntity objects on
        // the main thread rather than on io.
        return ApiProvides.getNorriviaApi().puserv2(Request.getParams("doctorlist", map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new MapParseResult<List<DoctorItemEntity>>(type));
    }

    /**
     * Same doctorlist action filtered by areaid instead of cid, sort type, specialty type and
     * localcid; the page size is the caller's.
     */
    public static Observable<List<DoctorItemEntity>> doctorlist(int pageno, int pagesize, String areaid, String searchNameGoodAt,
                                                                String hospid, String deptid) {
        HashMap<String, String> map = new HashMap<>();
        Type type = new TypeToken<List<DoctorItemEntity>>() {
        }.getType();
        map.put("hospid", hospid);
        map.put("deptid", deptid);
        map.put("num", String.valueOf(pagesize));
        map.put("startpageno", String.valueOf(pageno));
        map.put("areaid", areaid);
        map.put("code", searchNameGoodAt);
        return ApiProvides.getNorriviaApi().puserv2(Request.getParams("doctorlist", map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new MapParseResult<List<DoctorItemEntity>>(type));
    }

    /**
     * 首页推荐的医生列表
     */
    public static Observable<List<DoctorRecommendEntity>> doctorrecommendlist(String localcid) {
        // Fixed query for the home page: the first page (startpageno "0") of seven doctors, with
        // recommend and specType both "0".
        HashMap<String, String> map = new HashMap<>();
        Type type = new TypeToken<List<DoctorRecommendEntity>>() {
        }.getType();
        map.put("num", "7");
        map.put("startpageno", "0");
        map.put("recommend", "0");
        map.put("specType", "0");
        if (!TextUtils.isEmpty(localcid)){
            map.put("localcid", localcid);
        }
        // Unlike doctorlist, parsing here comes before the schedulers, so it runs on io.
        return ApiProvides.getNorriviaApi().puserv2(Request.getParams("doctorlist", map))
                .map(new MapParseResult<List<DoctorRecommendEntity>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 极速问诊医生列表
     *
     * @param hospid          医院ID
     * @param deptid          科室ID
     * @param page_num        分页页码
     * @param searchNameGoodAt 医/患者姓名或擅长
     * @param freePageType    极速问诊医生类型
     */
    public static Observable<List<DoctorItemEntity>> freedoctorlist(String hospid, String deptid, int page_num, String searchNameGoodAt, String freePageType) {
        // Calls the freedoctorlistv1 action on the pdoctor endpoint with a fixed page size of 15;
        // freePageType is sent as "freetype".
        HashMap<String, String> map = new HashMap<>();
        Type type = new TypeToken<List<DoctorItemEntity>>() {
        }.getType();
        map.put("hospid", hospid);
        map.put("deptid", deptid);
        map.put("code", searchNameGoodAt);
        map.put("num", "15");
        map.put("freetype", freePageType);
        map.put("startpageno", String.valueOf(page_num));
        return ApiProvides.getNorriviaApi().pdoctor(Request.getParams("freedoctorlistv1", map))
                .map(new MapParseResult<List<DoctorItemEntity>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 擅长列表
     */
    @Deprecated
    public static Observable<List<SpecialAreaEntity>> arealist() {
        // Emits the bare list and applies no schedulers.
        Type type = new TypeToken<List<SpecialAreaEntity>>() {
        }.getType();
        return ApiProvides.getNorriviaApi().puserv2(Request.getParams("arealist"))
                .map(new MapParseResult<List<SpecialAreaEntity>>(type));
    }

    public static Observable<AreaAndConsEntity> arealistv2(){
        // Has no schedulers of its own; inside getHomeInfo it subscribes on the io scheduler
        // applied after zip.
        Type type = new TypeToken<AreaAndConsEntity>() {
        }.getType();
        return ApiProvides.getNorriviaApi().puserv2(Request.getParams("arealistv2"))
                .map(new MapParseResult<AreaAndConsEntity>(type));
    }

    public static Observable<List<NewSpecialAreaEntity>> getSpecialArea(){
        Type type = new TypeToken<List<NewSpecialAreaEntity>>() {
        }.getType();
        // Posts to its own specialArea endpoint and, like arealistv2, sets no schedulers.
        return ApiProvides.getNorriviaApi().specialArea(Request.getParams("getSpecialArea"))
                .map(new MapParseResult<List<NewSpecialAreaEntity>>(type));
    }


    /**
     * 首页资讯列表
     */
    public static Observable<ResultResponse<List<NewsListEntity>>> newslist() {
        // Asks for fifteen news items; the reply keeps its ResultResponse wrapper, whose t field
        // getHomeInfo reads.
        HashMap<String, String> map = new HashMap<>();
        Type type = new TypeToken<List<NewsListEntity>>() {
        }.getType();
        map.put("num", "15");
        return ApiProvides.getNorriviaApi().tool(Request.getParams("newslist", map))
                .map(new MapResponseParseResult<List<NewsListEntity>>(type));
    }

    public static Observable<HTMLImageEntity> getimgandhtml(String code) {
        Type type = new TypeToken<HTMLImageEntity>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        // Goes to the html endpoint with the page code as its only parameter.
        return ApiProvides.getNorriviaApi().html(Request.getParams("getimgandhtml", map))
                .map(new MapParseResult<HTMLImageEntity>(type));
    }

    /**
     * 咨询展示
     */
    public static Observable<ConsultDisplay> consultationauth() {
        Type type = new TypeToken<ConsultDisplay>() {
        }.getType();
        // Sends no parameters beyond the action name; the result feeds the consultDisplay field of
        // the home entity.
        return ApiProvides.getNorriviaApi().user(Request.getParams("consultationauth"))
                .map(new MapParseResult<ConsultDisplay>(type));
    }


    /**
     * 获取首页数据实体
     * 推荐医生列表，擅长专科列表，健康资讯列表
     */
    public static Observable<HomeInfoEntity> getHomeInfo(String localcid) {
        // Fixed code sent to getimgandhtml for the home page.
        String code = "nethospital619";
        Log.v("localcidXXXXXX","getHomeInfo:   "+localcid);
        // zip subscribes to all seven sources and combines the first item from each into one
        // HomeInfoEntity; if any source errors, the whole home-page stream errors and nothing is
        // emitted.
        return Observable.zip(arealistv2(), doctorrecommendlist(localcid),
                healthLectureList(), newslist(),getimgandhtml(code),consultationauth(),getSpecialArea(),
                new Func7<AreaAndConsEntity, List<DoctorRecommendEntity>, List<HealthyEntity>,
                        ResultResponse<List<NewsListEntity>>, HTMLImageEntity, ConsultDisplay,List<NewSpecialAreaEntity>, HomeInfoEntity>() {
                    @Override
                    public HomeInfoEntity call(AreaAndConsEntity areaAndConsEntity,
                                               List<DoctorRecommendEntity> recommendEntities,
                                               List<HealthyEntity> healthLectureEntityList,
                                               ResultResponse<List<NewsListEntity>> newsListEntities,
                                               HTMLImageEntity htmlImageEntity,
                                               ConsultDisplay consultDisplay,
                                               List<NewSpecialAreaEntity> specialAreaEntityList
                                               ) {
                        HomeInfoEntity homeInfoEntity = new HomeInfoEntity();
                        // Null parts become empty objects and null or empty lists become new empty
                        // lists, so screens reading HomeInfoEntity get non-null values for these
                        // fields; for example, a null doctor list yields an empty ArrayList.
                        homeInfoEntity.setAreaEntities(areaAndConsEntity == null ? new AreaAndConsEntity() : areaAndConsEntity);
                        homeInfoEntity.setRecommendEntities(recommendEntities == null || recommendEntities.size() <= 0 ? new ArrayList<DoctorRecommendEntity>() : recommendEntities);
                        homeInfoEntity.setHealthyEntityList(healthLectureEntityList == null || healthLectureEntityList.size() <= 0 ? new ArrayList<HealthyEntity>() : healthLectureEntityList);
                        // The news list is taken from the wrapper's t field and stored as the
                        // advertisements.
                        homeInfoEntity.setAdvertisements(newsListEntities.t == null || newsListEntities.t.size() <= 0 ? new ArrayList<NewsListEntity>() : newsListEntities.t);
                        homeInfoEntity.setHtmlImageEntity(htmlImageEntity == null ?new HTMLImageEntity() : htmlImageEntity);
                        // Unlike the other parts, consultDisplay is stored as received, with no
                        // empty default.
                        homeInfoEntity.setConsultDisplay(consultDisplay);
                        homeInfoEntity.setNewSpecialAreaEntities(specialAreaEntityList == null || specialAreaEntityList.size() <= 0 ?
                                new ArrayList<NewSpecialAreaEntity>() : specialAreaEntityList);
                        return homeInfoEntity;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<HealthyEntity>> healthLectureList() {
        // Home-page lecture list from HealthyDao, requested with the fixed arguments 1, 3, null
        // and "0".
        return HealthyDao.queryHealthInfoByHomePage(1,3,null,"0");
    }

    /**
     * 根据服务详情ID获取医生信息
     *
     * @param servicedetailid 服务详情ID
     */
    public static Observable<OrderEvaluationHeadEntity> getdoctorbyservicedetailid(String servicedetailid) {
        // Looks up the doctor for a service detail id on the puser endpoint, emitting the bare
        // OrderEvaluationHeadEntity on the main thread.
        Type type = new TypeToken<OrderEvaluationHeadEntity>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("servicedetailid", servicedetailid);
        return ApiProvides.getNorriviaApi().puser(Request.getParams("getdoctorbyservicedetailid", map))
                .map(new MapParseResult<OrderEvaluationHeadEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
