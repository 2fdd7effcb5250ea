package com.welnevik.widget.irecyclerview;

/**
 * Load-more states that IFooter implementations get and set.
 */
public enum Status {
    /**
     * 根据item===0时来判断
     */
    LOAD_NULL,
    /**
     * 初始状态
     */
    LOAD_GONE,
    /**
     * 初始状态
     */
    LOAD_RESET,
    /**
     * 加载更多触发加载
     */
    LOAD_RELEASE_TO_REFRESH,
    /**
     * 正在加载
     */
    LOAD_ING,
    /**
     * 加载出错
     */
    LOAD_ERROR,
    /**
     * 加载完成
     */
    LOAD_COMPLETE,
    /**
     * 加载全部完成
     */
    LOAD_END
}
