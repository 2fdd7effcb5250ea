/*
 * Stores and reads the short service tip texts kept in preferences. saves writes each TipWord's
 * msg under one of the WORD_ keys chosen by its msgcode. Each getter reads one key, and when the
 * value is empty it asks SyncService.pollWord to refresh the texts. Because the getter returns the
 * value it has already read, the first call after an empty cache still returns empty, and only
 * later calls see the refreshed text.
 */
package com.peldenia.pt.api;

import android.content.Context;
import android.text.TextUtils;

import com.peldenia.pt.entities.base.TipWord;
import com.peldenia.pt.sync.SyncService;
import com.peldenia.pt.utils.CountUtil;

import dt.peldenia.com.basemodule.util.PrefUtils;

import java.util.List;

public class TipsModel {
    /**
     * 获取专病门诊
     */
    public static final String SERVICE_SPECIALTY = "WORD_SPECIALTY";
    /**
     * 获取电话问诊
     */
    public static final String SERVICE_PHONE = "WORD_PHONE";
    /**
     * 获取诊疗指导
     */
    public static final String SERVICE_GUIDANCE = "WORD_GUIDANCE";
    /**
     * 获取团队服务
     */
    public static final String SERVICE_TEAM = "WORD_TEAMSERVICE";
    /**
     * 居家随访
     */
    public static final String SERVICE_VISIT = "WORD_Visit";
    /**
     * 获取公益门诊
     */
    public static final String SERVICE_FREE_CLINIC = "WORD_SERVICE_FREE_CLINIC";
    /**
     * 获取线上门诊
     */
    public static final String SERVICE_ONLINE_CLINIC = "WORD_SERVICE_ONLINE_CLINIC";

    /**
     * Returns the cached text as read. The poll started on an empty value does not change this
     * call's result.
     */
    public static String getServiceGuidance(Context context) {
        String tip = PrefUtils.getString(context, SERVICE_GUIDANCE);
        if (TextUtils.isEmpty(tip)) {
            SyncService.pollWord(context);
        }
        return tip;
    }

    public static String getServiceSpecialty(Context context) {
        String tip = PrefUtils.getString(context, SERVICE_SPECIALTY);
        if (TextUtils.isEmpty(tip)) {
            SyncService.pollWord(context);
        }
        return tip;
    }

    public static String getServicePhone(Context context) {
        String tip = PrefUtils.getString(context, SERVICE_PHONE);
        if (TextUtils.isEmpty(tip)) {
            SyncService.pollWord(context);
        }
        return tip;
    }

    public static String getServiceTeam(Context context) {
        String tip = PrefUtils.getString(context, SERVICE_TEAM);
        if (TextUtils.isEmpty(tip)) {
            SyncService.pollWord(context);
        }
        return tip;
    }

    public static String getServiceVisit(Context context) {
        String tip = PrefUtils.getString(context, SERVICE_VISIT);
        if (TextUtils.isEmpty(tip)) {
            SyncService.pollWord(context);
        }
        return tip;
    }

    public static String getServiceFreeClinic(Context context) {
        String tip = PrefUtils.getString(context, SERVICE_FREE_CLINIC);
        if (TextUtils.isEmpty(tip)) {
            SyncService.pollWord(context);
        }
        return tip;
    }

    public static String getServiceOnlineClinic(Context context) {
        String tip = PrefUtils.getString(context, SERVICE_ONLINE_CLINIC);
        if (TextUtils.isEmpty(tip)) {
            SyncService.pollWord(context);
        }
        return tip;
    }

    /**
     * A null list is only recorded as a count event. Nothing is stored and nothing is cleared.
     */
    public static void saves(Context context, List<TipWord> obj) {
        if (obj == null) {
            CountUtil.getInstance().OnEventCount(context, "TipsModel NULL");
            return;
        }
        for (TipWord word : obj) {
            // Codes "1" to "7" each map to one key. Any other code is skipped. If a code repeats,
            // the later entry overwrites the earlier one.
            switch (word.msgcode) {
                case "1":
                    PrefUtils.putString(context, SERVICE_SPECIALTY, word.msg);
                    break;
                case "2":
                    PrefUtils.putString(context, SERVICE_PHONE, word.msg);
                    break;
                case "3":
                    PrefUtils.putString(context, SERVICE_GUIDANCE, word.msg);
                    break;
                case "4":
                    PrefUtils.putString(context, SERVICE_TEAM, word.msg);
                    break;
                case "5":
                    PrefUtils.putString(context, SERVICE_VISIT, word.msg);
                    break;
                case "6":
                    PrefUtils.putString(context, SERVICE_FREE_CLINIC, word.msg);
                    break;
                case "7":
                    PrefUtils.putString(context, SERVICE_ONLINE_CLINIC, word.msg);
                    break;

            }
        }
    }

    /**
     * Returns true when the guidance tip is empty. Calling it also triggers a poll in that case.
     */
    public static boolean haveTips(Context context) {
        return TextUtils.isEmpty(getServiceGuidance(context));
    }
}
