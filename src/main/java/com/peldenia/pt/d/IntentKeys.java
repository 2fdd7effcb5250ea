package com.peldenia.pt.d;

/**
 * 页面间传参的key
 */
public class IntentKeys {

    /**
     * 就诊人编辑页的类型(新增/修改)，与constant.IntentKeys.EXTRA_TYPE相同
     */
    public static final String KEY_TYPE = "type";
}
