/*
 * Wraps patient-related API actions, spread across the consultation, puser and mrecords endpoints,
 * in Observables that parse responses with MapParseResult. getpatienthealthfilter builds on
 * getpatienthealthinfo: it labels five sections of the health info, marks each as single-choice
 * (1) or multi-choice (2), and turns their raw tags and checked values into PatientTag lists for
 * the UI. The public methods other than getpatienthealthinfo subscribe on io and deliver on the
 * main thread. getpatienthealthinfo leaves threading to its caller, and getpatienthealthfilter
 * supplies it.
 */
package com.norrivia.consulation.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.consulation.entities.ConsultationItem;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.entities.PatientHistory;
import com.norrivia.consulation.entities.patient.PatientBasicInfoItem;
import com.norrivia.consulation.entities.patient.PatientHealthForm;
import com.norrivia.consulation.entities.patient.PatientHealthInfo;
import com.norrivia.consulation.entities.patient.PatientTag;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PatientDao {

    /**
     * 根据type类型 [“心理诊断”、”系统诊断”、”临床诊断”、”中医诊断”]获取全科 和 专科的诊断
     * @param type
     */
    private static  Observable<List<ConsultationItem>> dconclusionAll(String type) {
        // Diagnosis items for the given type are read from the "dconclusion" action.
        Type t = new TypeToken<List<ConsultationItem>> (){}.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        return  ConsultationProvides.getApi().consultation(Request.getParams("dconclusion", params))
                .map(new MapParseResult<List<ConsultationItem>>(t));
    }



    /**
     * 获取病例记录列表
     * @param rid  查询者id
     */
    public static Observable<List<PatientHistory>> medicalrecordlist(String rid) {
        Type type = new TypeToken<List<PatientHistory>>() {}.getType();
        Map<String, String> params = new HashMap<String, String>();
        params.put("rid", rid);
        // The record id is sent under "rid" to the "medicalrecordlist" action.
        return  ConsultationProvides.getApi().consultation(Request.getParams("medicalrecordlist", params))
                .map(new MapParseResult<List<PatientHistory>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取用户健康信息
     * @param patientid
     */
    public static Observable<PatientHealthInfo> getpatienthealthinfo(String patientid) {
        Type type = new TypeToken<PatientHealthInfo>() {}.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("patientid", patientid);
        // No schedulers here; getpatienthealthfilter adds them after its own mapping step.
        return  ConsultationProvides.getApi().puser(Request.getParams("getpatienthealthinfo", params))
                .map(new MapParseResult<PatientHealthInfo>(type));
    }

    /**
     * 数据格式转化--转为单选，多选
     * @param patientid
     */
    public static Observable<PatientHealthInfo> getpatienthealthfilter(String patientid) {
        // The mapping runs on the io thread because subscribeOn applies to the whole chain, so the
        // UI only receives the finished object.
        return getpatienthealthinfo(patientid) // 获取用户健康信息
                .map(new Func1<PatientHealthInfo, PatientHealthInfo>() { // 根据用户的原始数据 生成 前端跟单选多选关系命名相匹配的List<PatientBasicInfoItem>
                @Override
                public PatientHealthInfo call(PatientHealthInfo healthInfo) {
                    List<PatientBasicInfoItem> filterList = new ArrayList<>();
                    // Marital status is type 1 (single choice); the four history sections below
                    // are type 2 (multi choice), which makes getTagList add a leading "无" option.
                    filterList.add(handlePatientBasicInfoByName("婚姻状况", "maritalstatus", 1, healthInfo.getMaritalstatus()));
                    filterList.add(handlePatientBasicInfoByName("药物过敏史", "allergyhistory", 2, healthInfo.getAllergyhistory()));
                    filterList.add(handlePatientBasicInfoByName("既往疾病史", "medicalhistory", 2, healthInfo.getMedicalhistory()));
                    filterList.add(handlePatientBasicInfoByName("手术和外伤", "operationhistory", 2, healthInfo.getOperationhistory()));
                    filterList.add(handlePatientBasicInfoByName("家族病史", "familymedicalhistory", 2, healthInfo.getFamilymedicalhistory()));
                    // The list is stored before the tags are filled in, which still works because
                    // it holds the same item objects that the loop below changes.
                    healthInfo.setFilterList(filterList);
                     // 根据API 中的数据 为filterList中的item的patientTagList 赋值
                     for (PatientBasicInfoItem item : filterList) {
                         // An item is null when the server sent no data for that section, since
                         // handlePatientBasicInfoByName passes null through; such entries stay in
                         // the list as null.
                         if (item != null) {
                             item.setPatientTagList(getTagList(item));
                         }
                    }
                    return healthInfo;
                }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 处理API返回的json, 生成标签列表并标记已选中的标签
     * @param tags
     */
    private static List<PatientTag> getTagList(PatientBasicInfoItem tags) {
        // Example for a type 2 item with tags ["高血压","无"] and checked ["高血压"]: the result is
        // [无(false), 高血压(true)], with "无" moved to the front and listed once.
        List<PatientTag> item = new ArrayList<>();
        // A set turns each membership test into a lookup, and duplicate checked values collapse.
        Set<String> set = new HashSet<>();
        if(tags.getChecked() != null) {
            for (String s : tags.getChecked()) {
                set.add(s);
            }
        }
        // Only multi-choice items get "无"; for type 1 any "无" in the tags is dropped by the loop
        // below.
        if(tags.getType() == 2) {
            item.add(new PatientTag("无", set.contains("无")));
        }
        if(tags.getTags() != null) {
            for (String s : tags.getTags()) {
                if(!"无".equals(s)) {
                    item.add(new PatientTag(s, set.contains(s)));
                }
            }
        }
        return item;
    }

    /**
     * Fills in title, type and code on the server's item in place and returns the same object; a
     * null item is returned unchanged.
     */
    private static PatientBasicInfoItem handlePatientBasicInfoByName(String title, String code, int type, PatientBasicInfoItem item) {
        if(item != null) {
            item.setTitle(title);
            item.setType(type);
            item.setCode(code);
        }
        return item;
    }

    /**
     * 修改健康档案
     * @param hi
     */
    public static Observable<Object> modifypatienthealthinfo(PatientHealthForm hi) {
        // The response body is parsed as a plain Object because callers only need to know whether
        // the call succeeded.
        Type type  = new TypeToken<Object>() {}.getType();
        // The whole form object is handed to Request.getParams instead of a string map.
        return  ConsultationProvides.getApi().puser(Request.getParams("modifypatienthealthinfo", hi))
                .map(new MapParseResult<Object>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据id获取患者信息
     * @param patientId
     */
    public static Observable<Patient> getpatientbyid(String patientId) {
        Type type = new TypeToken<Patient>() {}.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("patientid", patientId);
        // The patient id is sent under "patientid" to the "getpatientbyid" action on the puser
        // endpoint.
        return  ConsultationProvides.getApi().puser(Request.getParams("getpatientbyid", params))
                .map(new MapParseResult<Patient>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes one medical record by id through the mrecords endpoint; the map is sized for its
     * single entry.
     */
    public static Observable<Object> medicalrecorddelete(String rid) {
        Type type = new TypeToken<Object>() {}.getType();
        Map<String, String>  params = new HashMap<>(1);
        params.put("rid", rid);
        return  ConsultationProvides.getApi().mrecords(Request.getParams("medicalrecorddelete", params))
                .map(new MapParseResult<Object>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
