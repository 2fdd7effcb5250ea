package com.norrivia.base.widget.refresh;

/**
 * 下拉刷新的头部需实现的回调(与 uikit 的刷新指示器相同), 由 {@link ISwipeRefreshLayout} 调用
 */
public interface IRefreshTrigger extends com.welnevik.android.uikit.refresh.IRefreshTrigger {
}
