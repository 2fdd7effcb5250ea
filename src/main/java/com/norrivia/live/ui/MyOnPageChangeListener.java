/*
 * Tracks the pager's scroll state in a flag that is set when dragging begins and cleared at idle,
 * and forwards page selection only while the flag is set.
 */
package com.norrivia.live.ui;

import android.support.v4.view.ViewPager;

/**
 * 页面切换监听：只有用户滑动引起的切换才回调 onSelected，代码中 setCurrentItem 引起的切换不回调
 */
public abstract class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private boolean isDragging = false;

    /**
     * 用户滑动选中了某一页
     */
    public abstract void onSelected(int position);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // After a drag, the page is selected while the pager settles, before it goes idle, so the
        // flag is still true at that point.
        if (isDragging) {
            onSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The settling state leaves the flag unchanged, so a fling that settles on a new page
        // still counts as a user swipe.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isDragging = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            isDragging = false;
        }
    }
}
