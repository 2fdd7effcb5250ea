/*
 * Returns the service-team promise text and leaves all of the work to TipsModel.
 */
package com.peldenia.pt.share;

import android.content.Context;

import com.peldenia.pt.api.TipsModel;

/**
 * 文字内容
 */
public class ShareHelper {

    /**
     * 团队咨询提交前的承诺说明
     */
    public static String getPromiseContent(Context context) {
        return TipsModel.getServiceTeam(context);
    }
}
