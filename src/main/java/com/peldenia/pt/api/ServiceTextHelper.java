/*
 * Thin wrappers that return the pre-order prompt text from TipsModel, one for quick consultation
 * and one for team consultation.
 */
package com.peldenia.pt.api;

import android.content.Context;

/**
 * 下单前提示的服务说明文字(取自服务器下发的提示语)
 */
public class ServiceTextHelper {

    /**
     * 快速问诊的提示
     */
    public static String getQuickAskPrompt(Context context) {
        return TipsModel.getServiceGuidance(context);
    }

    /**
     * 团队咨询的提示
     */
    public static String getTeamServicePrompt(Context context) {
        return TipsModel.getServiceTeam(context);
    }
}
