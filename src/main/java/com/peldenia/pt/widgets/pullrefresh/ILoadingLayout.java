package com.peldenia.pt.widgets.pullrefresh;

public interface ILoadingLayout {

	public enum State {
		/**
		 * 默认状态
		 */
		NONE,
		/**
		 * 不处于下拉状态
		 */
		RESET,
		/**
		 * 下拉刷新，首次调用手势下拉时返回的状态
		 */
		PULL_TO_REFRESH,
		/**
		 * 释放后立即刷新状态
		 */
		RELEASE_TO_REFRESH,
		/**
		 * 释放后刷新ing状态
		 */
		REFRESHING,
		/**
		 * @deprecated 该状态不再被调用
		 */
		@Deprecated
		LOADING,
		/**
		 * 数据加载完毕状态，需要外部调用ILoadingLayout.setState()来触发该状态的显示
		 */
		NO_MORE_DATA;
	}

	/**
	 * 获取内容视图的大小，即下拉滚动距离的临界值
	 */
	public int getContentSize();

	/**
	 * Returns the state last applied through setState or by pulling.
	 */
	public State getState();

	/**
	 * 当手势下拉滚动时调用该方法
	 *
	 * @param scrollDistance
	 *            下拉滚动的距离
	 */
	public void onPull(float scrollDistance);

	/**
	 * 重置为该类下拉状态{@see ILoadingLayout.State}
	 */
	public void setState(ILoadingLayout.State state);

}
