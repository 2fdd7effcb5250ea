/*
 * Pages a list of image URLs in a ViewPager, with one SimpleDraweeView per page loaded through
 * FrescoImageLoader at a fixed resize size. Views removed by destroyItem go into a pool and
 * instantiateItem reuses them. Each view carries its click wrapper as its tag, so a reused view
 * only needs its position updated, and clicks reach the caller's OnPageClickListener with that
 * page position.
 */
package com.norrivia.live.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.FrescoImageLoader;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {
    private final OnPageClickListener pageClickListener;
    /**
     * A copy of the list passed in; a null or empty list leaves the adapter with zero pages.
     */
    private final ArrayList<String> imageArrayList = new ArrayList<>();
    private final ResizeOptions imageSize;
    /**
     * Views detached by destroyItem, waiting to be reused by the next instantiateItem call.
     */
    private final ArrayList<View> recyclerPool = new ArrayList<>();

    public ImageAdapter(ResizeOptions imageSize, ArrayList<String> imageArrayList, OnPageClickListener pageClickListener) {
        if (imageArrayList != null && imageArrayList.size() > 0) {
            this.imageArrayList.addAll(imageArrayList);
        }
        this.imageSize = imageSize;
        this.pageClickListener = pageClickListener;
    }

    @Override
    public int getCount() {
        return imageArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView imageView;
        if (recyclerPool.size() > 0) {
            // Pooled views were all made by the else branch, so their tag is always the wrapper
            // listener.
            imageView = (SimpleDraweeView) recyclerPool.remove(0);
            ((WrapperOnPageClickListener) imageView.getTag()).setPosition(position);
        } else {
            imageView = new SimpleDraweeView(container.getContext());

            final WrapperOnPageClickListener pageClickListener = new WrapperOnPageClickListener(this.pageClickListener).setPosition(position);
            imageView.setOnClickListener(pageClickListener);
            imageView.setTag(pageClickListener);
        }
        FrescoImageLoader.displayImagePublic(imageView, imageArrayList.get(position), imageSize, imageSize);
        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is detached, cleared of its image, then pooled; clearing keeps a reused view
        // from showing the old page's image while its new image loads.
        container.removeView((View) object);
        ((ImageView) object).setImageDrawable(null);
        recyclerPool.add((View) object);
    }

    /**
     * Keeps the page position as mutable state, so that one listener per view can follow the view
     * across reuse.
     */
    private static class WrapperOnPageClickListener implements View.OnClickListener {
        private final OnPageClickListener pageClickListener;
        private int position;

        private WrapperOnPageClickListener(OnPageClickListener pageClickListener) {
            this.pageClickListener = pageClickListener;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            pageClickListener.onPageClick(v, position);
        }

        public WrapperOnPageClickListener setPosition(int position) {
            this.position = position;
            return this;
        }
    }

    public interface OnPageClickListener {
        void onPageClick(View view, int postion);
    }
}
