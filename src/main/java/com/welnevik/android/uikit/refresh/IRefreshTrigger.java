package com.welnevik.android.uikit.refresh;

/**
 * Callbacks a refresh indicator implements to follow pulling, release, refreshing and completion.
 */
public interface IRefreshTrigger {
    /**
     * 初始化
     */
    void init();

    /**
     * 当下拉超过初始位置时调用
     *
     * @param percent 超过初始位置百分比
     */
    void onPullDownState(float percent);

    /**
     * 当指示器改变位置时，会回调此方法
     *
     * @param yChange y方向上偏移量
     */
    void onTransYChange(float yChange);

    /**
     * 当松开手指时调用
     */
    void onReleaseToRefresh();

    /**
     * 刷新完成
     */
    void onComplete();

    /**
     * 当触发刷新时调用
     */
    void onRefreshing();
}
