/*
 * Wraps the team-service requests: loading a team's questionnaire together with the patient, and
 * submitting a team consultation order. loadData runs GuidanceDao.getAskPatient and pquestionnaire
 * side by side and joins their results into one TeamTotalEntity. commit first uploads the question
 * images through GuidanceDao, then builds a TeamOrderEntity from the returned image strings, then
 * posts it with orderteamadvisorygeneration_v2. The result is wrapped in ResultResponse, not
 * unwrapped.
 */
package com.peldenia.pt.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.MapResponseParseResult;
import com.norrivia.http.Request;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.entity.team.TableBean;
import com.peldenia.pt.entity.team.TeamInfoListEntity;
import com.peldenia.pt.entity.team.TeamOrderEntity;
import com.peldenia.pt.entity.team.TeamOrderResultEntity;
import com.peldenia.pt.entity.team.TeamTotalEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 团队相关的业务
 */

public class TeamDao {

    public static Observable<TeamTotalEntity> loadData(Context context, final String rid, final String userid, int typeid) {
        // zip waits for one item from each source and pairs them in order. If either source
        // errors, the combined stream errors too.
        return Observable.zip(GuidanceDao.getAskPatient(context, typeid, userid, null), pquestionnaire(rid), new Func2<Patient, TeamInfoListEntity, TeamTotalEntity>() {
            @Override
            public TeamTotalEntity call(Patient patientEntity, TeamInfoListEntity teamInfoListEntity) {
                TeamTotalEntity result = null;
                // If either the patient or the questionnaire is null, the combiner emits null
                // instead of a TeamTotalEntity, so subscribers must check for null.
                if (patientEntity != null && teamInfoListEntity != null) {
                    result = new TeamTotalEntity(teamInfoListEntity, patientEntity);
                }
                return result;
            }
        });
    }


    public static Observable<TeamInfoListEntity> pquestionnaire(String rid) {
        Type type = new TypeToken<TeamInfoListEntity>() {
        }.getType();
        Map<String, String> param = new HashMap<>();
        param.put("rid", rid);
        // rid is the only parameter sent for the questionnaire.
        return ApiProvides.getNorriviaApi().team(Request.getParams("pquestionnaire", param)).map(new MapParseResult<TeamInfoListEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<ResultResponse<TeamOrderResultEntity>> orderteamadvisorygeneration_v2(TeamOrderEntity entity) {
        Type type = new TypeToken<TeamOrderResultEntity>() {
        }.getType();

        // MapResponseParseResult is used rather than MapParseResult, so callers receive the whole
        // ResultResponse around the parsed TeamOrderResultEntity.
        return ApiProvides.getNorriviaApi().order(Request.getParams("orderteamadvisorygeneration_v2", entity)).map(new MapResponseParseResult<TeamOrderResultEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    public static Observable<ResultResponse<TeamOrderResultEntity>> commit(Context context,
                                                                           final String rid,
                                                                           final String patientid,
                                                                           final String text,
                                                                           List<String> askPics,
                                                                           final List<TableBean> tableBeen) {
        // The images are uploaded before the order is built, because the order must carry the
        // strings the upload returns rather than the local paths.
        return GuidanceDao.uploadAskImgs(context, askPics)
                .map(new Func1<List<String>, TeamOrderEntity>() {
                    @Override
                    public TeamOrderEntity call(List<String> imgs) {
                        TeamOrderEntity teamOrderEntity = new TeamOrderEntity();
                        teamOrderEntity.setRid(rid);
                        teamOrderEntity.setPatientid(patientid);
                        teamOrderEntity.setText(text);
                        // imgs comes from the upload step and replaces askPics in the order. text,
                        // rid, patientid and the questionnaire rows come from the captured
                        // parameters.
                        teamOrderEntity.setPhoto(imgs);
                        teamOrderEntity.setQuestionnaire(tableBeen);
                        return teamOrderEntity;
                    }
                })
                .flatMap(new Func1<TeamOrderEntity, Observable<ResultResponse<TeamOrderResultEntity>>>() {
                    @Override
                    public Observable<ResultResponse<TeamOrderResultEntity>> call(TeamOrderEntity teamOrderEntity) {
                        // flatMap chains the order request after the upload. An upload error stops
                        // the chain before any order is sent.
                        return orderteamadvisorygeneration_v2(teamOrderEntity);
                    }
                });
    }

}
