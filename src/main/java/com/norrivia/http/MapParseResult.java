/*
 * An RxJava mapping step that turns a raw Response into the parsed data object. A null response,
 * or any code other than success, is thrown as ResponseException, so it reaches the subscriber's
 * error path. Empty data gives null, except that "[]" for a List target is parsed into an empty
 * list.
 */
package com.norrivia.http;

import com.google.gson.reflect.TypeToken;
import com.norrivia.exception.ResponseException;

import java.lang.reflect.Type;
import java.util.List;

import rx.functions.Func1;

/**
 * 把 {@link Response} 转成 data 对应的对象; 返回码不是 "000" 时抛出 {@link ResponseException},
 * 交给订阅者的 onError
 */
public class MapParseResult<T> implements Func1<Response, T> {

    /**
     * The Gson target type; it can be a parameterized type, such as a List type taken from a
     * TypeToken.
     */
    private final Type type;

    public MapParseResult(Type type) {
        this.type = type;
    }

    public MapParseResult(Class<T> cls) {
        this((Type) cls);
    }

    @Override
    public T call(Response response) {
        if (response == null) {
            throw new ResponseException("99999", "服务器异常");
        }
        if (!response.checkSuccess()) {
            throw new ResponseException(response.code, response.msg);
        }
        // Empty means null, "", "{}" or "[]"; for example, data "{}" with an object target returns
        // null.
        if (Response.isEmptyData(response.data)) {
            // 列表的 data 为 "[]" 时是空列表: 调用者拿到空的 List 而不是 null
            if ("[]".equals(response.data) && List.class.isAssignableFrom(TypeToken.get(type).getRawType())) {
                return Response.parseType(response.data, type);
            }
            return null;
        }
        return Response.parseType(response.data, type);
    }
}
