/*
 * Checked exception that carries a string error code alongside the usual message and cause. Every
 * constructor sets the code, and getErrorCode returns it.
 */
package com.torbevio.im.exception;

/**
 * IMMesaage的异常信息
 */
public class IMMessageException extends Exception {


    public IMMessageException(String code, String message) {
        super(message);
        errorCode = code;
    }

    public IMMessageException(String code, String message, Throwable throwable) {
        super(message, throwable);
        errorCode = code;
    }

    /**
     * With only a cause, Throwable takes the cause's toString as the message, or null if the cause
     * is null.
     */
    public IMMessageException(String code, Throwable throwable) {
        super(throwable);
        errorCode = code;
    }



    public String getErrorCode() {
        return errorCode;
    }


    private String  errorCode;

}
