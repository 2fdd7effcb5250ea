package com.welnevik.android.uikit.tablayout;

/**
 * onTabSelect fires for a newly chosen tab, onTabReselect for the current one.
 */
public interface OnTabSelectListener {

    /**
     * 选择监听
     *
     * @param position 点击选中索引
     */
    void onTabSelect(int position);

    /**
     * 重选监听
     * @param position 重选选中索引
     */
    void onTabReselect(int position);
}
