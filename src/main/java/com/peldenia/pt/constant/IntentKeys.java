package com.peldenia.pt.constant;

/**
 * 页面间传参的key
 */
public class IntentKeys {

    /**
     * 就诊人编辑页的类型(新增/修改)
     */
    public static final String EXTRA_TYPE = "type";
}
