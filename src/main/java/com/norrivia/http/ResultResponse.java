package com.norrivia.http;

/**
 * 带返回码的结果: code/msg 为服务器返回码和提示, t 为解析后的 data(失败或无数据时为 null)
 */
public class ResultResponse<T> {

    public String code;
    public String msg;
    public T t;

    public ResultResponse(String code, String msg, T t) {
        this.code = code;
        this.msg = msg;
        this.t = t;
    }
}
