/*
 * Pager adapter that records which page the ViewPager marks as primary, so callers can reach the
 * current page view.
 */
package com.norrivia.view.widget.photoDraweeView;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * {@link PhotoDraweeViewPager} 的适配器, 记住当前显示的页面({@link #getPrimaryItem()})
 */
public abstract class PhotoDraweePagerAdapter extends PagerAdapter {

    private View mPrimaryItem;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Stays null unless instantiateItem returns the page View itself, so subclasses must
        // return the view for this to work.
        mPrimaryItem = object instanceof View ? (View) object : null;
    }

    /**
     * 当前显示的页面
     */
    public View getPrimaryItem() {
        return mPrimaryItem;
    }
}
