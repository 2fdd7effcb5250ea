/*
 * FrameLayout holding a ViewPager that moves to the next page every three seconds while attached
 * to a window, wrapping from the last page to the first. mScrollTask runs on a main-looper Handler
 * and re-posts itself after each step. mAutoScrolling gates the task, so stopAutoScroll and
 * detaching end the loop and startAutoScroll begins it again.
 */
package com.peldenia.pt.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 轮播图：ViewPager承载各页，开始自动轮播后每隔一段时间翻到下一页，到最后一页后回到第一页
 */
public class BannerView extends FrameLayout {

    private static final long AUTO_SCROLL_INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Keeps startAutoScroll from posting the task twice, and makes an already-posted task exit
     * without re-posting.
     */
    private boolean mAutoScrolling;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!mAutoScrolling || mViewPager.getAdapter() == null) {
                return;
            }
            int count = mViewPager.getAdapter().getCount();
            // With one page or none, the pager is left alone but the task keeps re-posting, so a
            // later adapter with more pages starts rotating.
            if (count > 1) {
                // With 4 pages, (3 + 1) % 4 = 0 takes index 3 back to the first page, with
                // animation.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            mHandler.postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setBannerAdapter(BannerPageAdapter adapter) {
        mViewPager.setAdapter(adapter);
        // 列表复用时可能在离开窗口时换adapter，ViewPager那时不建页，重新测量时才建
        mViewPager.requestLayout();
    }

    public void startAutoScroll() {
        if (!mAutoScrolling) {
            mAutoScrolling = true;
            mHandler.postDelayed(mScrollTask, AUTO_SCROLL_INTERVAL);
        }
    }

    public void stopAutoScroll() {
        mAutoScrolling = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach starts auto scroll, so callers get rotation without calling
        // startAutoScroll.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
