/*
 * Checked exception that keeps a server-side error code string alongside the message and cause;
 * getErrorCode returns the code as given, including null.
 */
package com.peldenia.http;

/**
 * <b>功能描述</b><br> 请求的服务器状态异常<br><br>
 */
public class HttpException extends Exception {

    private String errorCode;

    public HttpException(String code, String detailMessage) {
        super(detailMessage);
        this.errorCode = code;
    }

    public HttpException(String code, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorCode = code;
    }

    public HttpException(String code, Throwable throwable) {
        super(throwable);
        this.errorCode = code;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
