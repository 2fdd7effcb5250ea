/*
 * An unchecked exception that carries a server return code and message; the message also goes to
 * the superclass, so getMessage returns the same text.
 */
package com.norrivia.exception;

/**
 * 服务器返回的业务错误: code 为返回码, errorMsg 为服务器给出的提示
 */
public class ResponseException extends RuntimeException {

    private final String code;
    private final String errorMsg;

    public ResponseException(String code, String errorMsg) {
        super(errorMsg);
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
