/*
 * Circular image view that shows a remote image through OssUtil.displayImage, using Universal
 * Image Loader options with memory and disk caching. The three display methods forward to the load
 * methods with a null listener. Each load method records the address in imageUrl and does nothing
 * when it is null or empty. The placeholder variants build fresh options per call so a given
 * resource shows while loading and on failure. The fallback variant also hands OssUtil a second
 * address.
 */
package com.peldenia.pt.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dt.peldenia.com.basemodule.util.OssUtil;

/**
 * 通过OssUtil加载网络图片的圆形图片视图
 */
public class SYNCCircleImageView extends BaseCircleImageView {
	/**
	 * Last address passed in, recorded even when it is null or empty and nothing loads.
	 */
	private String imageUrl = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = null;
	{
		// Default options without placeholders, built in an instance initializer so every
		// constructor gets them. Only loadImage uses them.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
	}
	
	public SYNCCircleImageView(Context context) {
		super(context);
	}

	public SYNCCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SYNCCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void displayImage(String imageUrl) {
		loadImage(imageUrl, null);
	}
	
	public void displayImageWithResId(String imageUrl, int defaultImageResId) {
		loadImageWithPlaceholder(imageUrl, null, defaultImageResId);
	}
	
	public void displayImageWithFallback(String imageUrl, int defaultImageResId, String fallbackImageUrl) {
		loadImageWithPlaceholderAndFallback(imageUrl, fallbackImageUrl, null, defaultImageResId);
	}

	/**
	 * 加载指定地址对应的图片，地址为空时不加载
	 */
	public void loadImage(String imageUrl,
			ImageLoadingListener listener) {
		this.imageUrl = imageUrl;
		if (this.imageUrl != null && !this.imageUrl.equals("")) {
			OssUtil.displayImage(getContext(), 2, this.imageUrl, this, options);
		}
	}
	
	/**
	 * 加载指定地址对应的图片，加载中和加载失败时显示默认图片
	 */
	public void loadImageWithPlaceholder(String imageUrl, ImageLoadingListener listener,
			int defaultImageResId) {
		this.imageUrl = imageUrl;
		if (this.imageUrl != null && !this.imageUrl.equals("")) {
			DisplayImageOptions op = null;
			// Options are rebuilt per call because the placeholder resource can differ between
			// calls.
			op = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisc(true).showImageOnLoading(defaultImageResId)
					.showImageOnFail(defaultImageResId).build();
			OssUtil.displayImage(getContext(), 2, this.imageUrl, this, op);
		}
	}
	
	/**
	 * 加载指定地址对应的图片，加载中和加载失败时显示默认图片
	 */
	public void loadImageWithPlaceholderAndFallback(String imageUrl, String fallbackImageUrl, ImageLoadingListener listener,
			int defaultImageResId) {
		this.imageUrl = imageUrl;
		if (this.imageUrl != null && !this.imageUrl.equals("")) {
			DisplayImageOptions op = null;
			op = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisc(true).showImageOnLoading(defaultImageResId)
					.showImageOnFail(defaultImageResId).build();
			// The fallback address goes to the OssUtil overload that takes a second URL.
			OssUtil.displayImage(getContext(), 2, this.imageUrl, fallbackImageUrl, this, op);
		}
	}
}
