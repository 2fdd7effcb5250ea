package com.torbevio.im.utils;

import java.util.Map;

/**
 * json 转换, 同 {@link dt.peldenia.com.basemodule.request.GsonUtil}
 */
public class GsonUtil extends dt.peldenia.com.basemodule.request.GsonUtil {

    public static <T> T fromJson(String json, Class<T> cls) {
        return jsonToBean(json, cls);
    }

    /**
     * json 对象转为 Map(数字为 Double); json 为 null 时返回 null
     */
    public static Map jsonToMap(String json) {
        return jsonToBean(json, Map.class);
    }
}
