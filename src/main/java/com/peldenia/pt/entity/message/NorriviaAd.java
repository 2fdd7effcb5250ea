package com.peldenia.pt.entity.message;

/**
 * 乐聊 广告
 */
public class NorriviaAd {
    /**
     * Public fields with no accessors; any value, including null, is stored as given.
     */
    public String  pic;//String	图片地址
    public String  url;//	String	需要跳转的url
    public String  ow;//	String	是否第三方打开0=否 1=外开
}
