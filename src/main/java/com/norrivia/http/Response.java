/*
 * The Gson-mapped outer envelope of every API reply, with helpers that parse it and its data
 * string using one shared Gson instance; success means the code is exactly "000".
 */
package com.norrivia.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 接口返回的外层结构: {"code":"000","msg":"","data":"<json 字符串>"}
 * code 为 "000" 表示成功, data 为业务数据的 JSON 字符串
 */
public class Response {

    public static final String CODE_SUCCESS = "000";
    public static final String CODE_TOKEN_EXPIRED = "10007";

    private static final Gson sGson = new Gson();

    public String code;
    public String msg;
    public String data;
    public String sign;
    public String resptime;

    /**
     * A null code gives false, because the constant is the receiver of equals.
     */
    public boolean checkSuccess() {
        return CODE_SUCCESS.equals(code);
    }

    public static Response parseResponse(String json) {
        return parseType(json, Response.class);
    }

    public static <T> T parseType(String json, Type type) {
        return sGson.fromJson(json, type);
    }

    /**
     * data 为空("", "{}", "[]")时没有业务数据
     */
    public static boolean isEmptyData(String data) {
        // The match is exact, so whitespace variants such as "[ ]" or " {}" count as real data.
        return data == null || data.equals("") || data.equals("{}") || data.equals("[]");
    }
}
