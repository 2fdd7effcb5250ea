/*
 * A ViewPager subclass that adds no behaviour of its own. It declares a listener interface of the
 * same name that extends ViewPager.OnPageChangeListener without new methods, and the two
 * constructors needed to create it in code or inflate it from XML.
 */
package com.norrivia.view.widget.photoDraweeView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 看大图的 ViewPager, 页面为 {@link PhotoDraweeView}, 适配器为 {@link PhotoDraweePagerAdapter}
 */
public class PhotoDraweeViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public PhotoDraweeViewPager(Context context) {
        super(context);
    }

    public PhotoDraweeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
