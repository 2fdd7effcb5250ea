/*
 * Caches user avatar URLs in a static map that every instance shares, and shows them in a
 * SimpleDraweeView through the Fresco loader. setUserHeadById uses a cached URL directly. On a
 * miss it calls the subclass's getheadphoto, stores whatever URL comes back, and falls back to a
 * resource image when that URL is empty or the request fails. putUserHeadById lets callers fill
 * the cache ahead of time.
 */
package com.norrivia.imkit.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.imkit.entities.HeadPhotoResEntity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户头像地址缓存
 */
public abstract class IProfileCacheDao {


	/**
	 * Keyed by user id and static, so all subclasses and instances share one cache for the life of
	 * the process.
	 */
	private static  Map<String, String> headMap = new HashMap<String, String>();

	public static void clear(Context context) {
	}

	public void setUserHeadById(final Context context, final SimpleDraweeView head, final String user_id, final int defaultPortrait) {
		String headUrl = headMap.get(user_id);
		if (!TextUtils.isEmpty(headUrl)) {
			FrescoImageLoader.displayImagePublic(head, headUrl,
					ResizeOptionsUtils.createWithDP(context, 48, 48),
					new ResizeOptions(300, 300));
		} else {
			// The request runs on the io scheduler and is observed on the main thread, so the
			// network call stays off the UI thread and the view is only touched on the main
			// thread.
			getheadphoto(user_id).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ResonseObserver<HeadPhotoResEntity>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onNext(HeadPhotoResEntity headPhotoResEntity) {
							String headUrl = headPhotoResEntity.getHeadPhoto();
							// An empty or null URL is cached as well, but the isEmpty check above
							// treats it as a miss, so a later call for this user fetches again.
							headMap.put(user_id, headUrl);
							if (!TextUtils.isEmpty(headUrl)) {
								FrescoImageLoader.displayImagePublic(head, headUrl,
										ResizeOptionsUtils.createWithDP(context, 48, 48),
										new ResizeOptions(300, 300));
							} else {
								setDeaultHead(head, defaultPortrait);
							}
						}

						@Override
						public void onError(Throwable e) {
							super.onError(e);
							setDeaultHead(head, defaultPortrait);
						}
					});
		}
	}

	private void setDeaultHead(SimpleDraweeView head, int defaultPortrait) {
		// Builds a res-scheme URI whose path is the resource id, so the drawee view can load the
		// default drawable.
		Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(defaultPortrait)).build();
		head.setImageURI(uri);
	}

	/**
	 * Ignores the call when context is null or the id or URL is empty, so this method never stores
	 * an empty URL.
	 */
	public void putUserHeadById(Context context,String user_id,String headUrl){
		if (context==null||TextUtils.isEmpty(user_id)||TextUtils.isEmpty(headUrl))
			return;
		headMap.put(user_id, headUrl);
	}

	protected abstract Observable<HeadPhotoResEntity> getheadphoto(final String userId);
}
