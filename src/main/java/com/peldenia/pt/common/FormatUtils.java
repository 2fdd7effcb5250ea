/*
 * Only delegates to TipsModel.getServiceGuidance, so the text and its handling of the context come
 * from there.
 */
package com.peldenia.pt.common;

import android.content.Context;

import com.peldenia.pt.api.TipsModel;

/**
 * 文字内容
 */
public class FormatUtils {

    /**
     * 快速问诊提交前的承诺说明
     */
    public static String getPromiseContent(Context context) {
        return TipsModel.getServiceGuidance(context);
    }
}
