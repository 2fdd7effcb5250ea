/*
 * Single no-argument callback through which the user asks to retry loading more.
 */
package com.welnevik.android.uikit.adapter;

/**
 * 设置加载更多时,用户点击后的重试监听器
 *
 */
public interface OnLoadMoreRetryListener {
    void onRetry();
}
