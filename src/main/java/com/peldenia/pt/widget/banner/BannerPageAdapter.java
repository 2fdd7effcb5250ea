/*
 * PagerAdapter that builds one center-cropped SimpleDraweeView per page and leaves both image
 * loading and tap handling to registered listeners. The page count is fixed at construction. Every
 * listener present at the time is called for each page created and for each tap.
 */
package com.peldenia.pt.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图的页：每页一张图，图片的加载和点击交给ImagePageAdapterListener
 */
public class BannerPageAdapter extends PagerAdapter {

    public interface ImagePageAdapterListener {
        void displayImage(SimpleDraweeView banner, int position);

        void onClickBanner(int position);
    }

    private final Context mContext;
    private final int mCount;
    /**
     * Listeners only accumulate; adding the same one twice makes it run twice per page and per
     * tap.
     */
    private final List<ImagePageAdapterListener> mListeners = new ArrayList<ImagePageAdapterListener>();

    public BannerPageAdapter(Context context, int count) {
        this.mContext = context;
        this.mCount = count;
    }

    public void addImagePageAdapterListener(ImagePageAdapterListener listener) {
        mListeners.add(listener);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A new view is built each time ViewPager asks, and destroyItem removes it again.
        SimpleDraweeView banner = new SimpleDraweeView(mContext);
        banner.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ImagePageAdapterListener listener : mListeners) {
                    // position is captured from instantiateItem, so the callback reports the page
                    // this view was built for.
                    listener.onClickBanner(position);
                }
            }
        });
        // A listener added after a page was instantiated is not asked to load that page's image
        // until the page is rebuilt.
        for (ImagePageAdapterListener listener : mListeners) {
            listener.displayImage(banner, position);
        }
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return banner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
