/*
 * Maps a raw Response into a ResultResponse holding the code, message and parsed data, and leaves
 * the success check to the caller. Only a null response or the token-expired code is thrown, so
 * the subscriber can handle that one case in a single place.
 */
package com.norrivia.http;

import com.norrivia.exception.ResponseException;

import java.lang.reflect.Type;

import rx.functions.Func1;

/**
 * 把 {@link Response} 转成 {@link ResultResponse}, 返回码交给调用者判断;
 * 只有 token 失效("10007")抛出 {@link ResponseException}, 由订阅者统一处理
 */
public class MapResponseParseResult<T> implements Func1<Response, ResultResponse<T>> {

    private final Type type;

    public MapResponseParseResult(Type type) {
        this.type = type;
    }

    @Override
    public ResultResponse<T> call(Response response) {
        if (response == null) {
            throw new ResponseException("99999", "服务器异常");
        }
        if (Response.CODE_TOKEN_EXPIRED.equals(response.code)) {
            throw new ResponseException(response.code, response.msg);
        }
        // t stays null for a non-success code or empty data; for example, code "000" with data
        // "[]" gives a null t, not an empty list.
        T t = null;
        if (response.checkSuccess() && !Response.isEmptyData(response.data)) {
            t = Response.parseType(response.data, type);
        }
        return new ResultResponse<>(response.code, response.msg, t);
    }
}
