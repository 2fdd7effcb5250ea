/*
 * Three page states: loading, done or failed.
 */
package com.peldenia.pt.ui;

/**
 * 页面加载状态：加载中、成功、失败
 */
public enum LoadState {
    STATE_LOADING,
    STATE_SUCCESS,
    STATE_ERROR
}
