/*
 * Base RxJava observer for API requests. Subclasses implement onNext and onCompleted and get
 * shared error handling only if they call super.onError. Errors are logged, then a server error
 * either triggers token-expiry handling or shows its message, and an IOException shows a
 * network-failure toast. Any other error type is only logged.
 */
package com.norrivia.base.api;

import android.text.TextUtils;

import com.norrivia.app.utils.LogDebug;
import com.norrivia.app.utils.ToastUtils;
import com.norrivia.base.app.BaseApplication;
import com.norrivia.exception.ResponseException;
import com.norrivia.http.Response;

import java.io.IOException;

import rx.Observer;

/**
 * 接口请求的观察者基类(可多次订阅): 子类处理 onNext/onCompleted, 调用 super.onError 时统一提示错误:
 * 业务错误显示服务器的提示, token 过期交给 {@link BaseApplication#onTokenExpired(String)},
 * 网络错误提示网络连接失败
 */
public abstract class ResonseObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {
        LogDebug.e("ResonseObserver onError:" + e);
        // The application instance can be null if BaseApplication.onCreate has not run, so each
        // branch checks it before use.
        BaseApplication application = BaseApplication.getInstance();
        if (e instanceof ResponseException) {
            ResponseException exception = (ResponseException) e;
            // The constant is the receiver of equals, so a null error code just falls through to
            // the message branch.
            if (Response.CODE_TOKEN_EXPIRED.equals(exception.getCode())) {
                if (application != null) {
                    application.onTokenExpired(exception.getErrorMsg());
                }
            } else if (application != null && !TextUtils.isEmpty(exception.getErrorMsg())) {
                ToastUtils.makeTextOnceShow(application, exception.getErrorMsg());
            }
        } else if (e instanceof IOException) {
            if (application != null) {
                ToastUtils.makeTextOnceShow(application, "网络连接失败，请检查网络");
            }
        }
    }
}
