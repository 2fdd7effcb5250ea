/*
 * Callback for an IM network operation: it reports progress, then either success or failure with
 * an integer code and a message.
 */
package com.torbevio.im.network;

/**
 * IM的Internet的回调接口
 */
public interface IMCallBack {

    void onProgress(int progress);

    void onSuccess();

    void onFailed(int code,String message);
}
