/*
 * A Fresco SimpleDraweeView that loads an image by its name in the public bucket through
 * FrescoImageLoader. It can optionally set a placeholder first. Every constructor just passes
 * through, so the view can be inflated from XML or built with a given hierarchy.
 */
package com.norrivia.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrivia.android.library.fresco.FrescoImageLoader;

/**
 * Fresco 图片控件, 加载公共存储桶中的图片
 */
public class NorriviaSimpleDraweeView extends SimpleDraweeView {

    public NorriviaSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public NorriviaSimpleDraweeView(Context context) {
        super(context);
    }

    public NorriviaSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NorriviaSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NorriviaSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 加载图片
     *
     * @param urlOfOss          图片在公共存储桶中的名称
     * @param defaultResourceId 占位图, 0 表示不设置
     */
    public void loadImage(String urlOfOss, int defaultResourceId) {
        // 0 skips this call, so whatever placeholder the hierarchy already has, for example one
        // from XML, stays in place.
        if (defaultResourceId != 0) {
            getHierarchy().setPlaceholderImage(defaultResourceId);
        }
        // The placeholder is set before loading begins, so it shows while the request runs.
        FrescoImageLoader.displayImagePublic(this, urlOfOss);
    }
}
