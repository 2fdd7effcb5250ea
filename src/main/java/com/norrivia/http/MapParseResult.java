package com.norrivia.http;

import com.norrivia.exception.ResponseException;

import java.lang.reflect.Type;

import rx.functions.Func1;

/**
 * 把 {@link Response} 转成 data 对应的对象; 返回码不是 "000" 时抛出 {@link ResponseException},
 * 交给订阅者的 onError
 */
public class MapParseResult<T> implements Func1<Response, T> {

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
        if (Response.isEmptyData(response.data)) {
            return null;
        }
        return Response.parseType(response.data, type);
    }
}
