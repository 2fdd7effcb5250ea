/*
 * Shows a network image in this view through OssUtil with memory and disk caching, and skips the
 * request when the address is null or empty. The placeholder variant builds options for each call
 * that show a drawable resource while loading and on failure. When there is no address, it shows
 * that drawable directly through the shared ImageLoader instead.
 */
package com.peldenia.image;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dt.peldenia.com.basemodule.util.OssUtil;

/**
 * 类描述：  加载圆形图片的View
 */
public class SYNCCircleImageView extends BaseImageView {

    private String imageUrl = null;
    /**
     * Default caching options, built the same way by every constructor and used by displayImage2.
     */
    private DisplayImageOptions options;

    public SYNCCircleImageView(Context context) {
        super(context);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    public SYNCCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    public SYNCCircleImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * 按imageUrl加载图片
     */
    public void loadImage(String imageUrl) {
        // Passes no listener, so a null or empty address leaves whatever image the view already
        // shows.
        displayImage2(imageUrl, null);
    }


    public void loadImageWithResId(String imageUrl, int resId) {
        // Passes no listener; the resource id serves as the loading, failure and empty-address
        // image.
        displayImageWithPlaceholder(imageUrl, null, resId);
    }

    /**
     * 加载图片，地址为空时不加载
     */
    public void displayImage2(String imageUri, ImageLoadingListener listener) {
        // Stored before the check, so the field also records a null or empty address.
        imageUrl = imageUri;
        if (imageUrl != null && !imageUrl.equals("")) {
            OssUtil.displayImage(getContext(), 2, imageUrl, this, options);
        }
    }

    /**
     * 加载图片，加载中和加载失败时显示placeholder图；地址为空时直接显示placeholder图
     */
    public void displayImageWithPlaceholder(String imageUri, ImageLoadingListener listener, int placeholderResId){
        imageUrl = imageUri;
        if (imageUrl != null && !imageUrl.equals("")) {
            // These local options shadow the field, so the placeholder applies only to this
            // request and the defaults stay unchanged.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .showImageOnLoading(placeholderResId)
                    .showImageOnFail(placeholderResId).build();
            OssUtil.displayImage(getContext(), 2, imageUrl, this, options);
        }else {
            ImageLoader.getInstance().displayImage("drawable://" + placeholderResId, this);
        }
    }
}
