/*
 * Resolves an OSS image path to a full URL by bucket type and hands it to the shared Universal
 * Image Loader instance for display. A public path is joined to the public prefix and displayed at
 * once on the calling thread. A private path gets a signed URL from getPrivateAssetUrl on a new
 * background thread, and the display is then posted to the main looper. sRequests keeps a token
 * per ImageView for its latest request, so a private lookup that finishes after a newer request
 * for the same view is dropped.
 */
package dt.peldenia.com.basemodule.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.norrivia.app.http.OssProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * OSS 地址（前缀、私有文件签名地址，见 OssProvider）及 OSS 图片的显示。
 * bucketType：1 私有空间（先取签名地址），2 公共空间（公共图片前缀 + 相对路径）
 */
public class OssUtil extends OssProvider {

	/**
	 * Any bucketType other than this value, including 2 or an unknown number, takes the
	 * public-prefix branch in displayImage.
	 */
	public static final int OSS_BUCKET_TYPE_PRIVATE = 1;
	public static final int OSS_BUCKET_TYPE_PUBLIC = 2;

	/**
	 * Maps each ImageView to the token of its most recent displayImage call. Weak keys let views
	 * be collected, and the synchronized wrapper covers both the put on the caller's thread and
	 * the get on the main thread.
	 */
	private static final Map<ImageView, Object> sRequests = Collections
			.synchronizedMap(new WeakHashMap<ImageView, Object>());

	public static void displayImage(Context context, int bucketType, String url, ImageView imageView,
			DisplayImageOptions options) {
		displayImage(context, bucketType, url, imageView, options, null);
	}

	/**
	 * 图片加载失败时改为加载 fallbackUrl（同一空间）
	 */
	public static void displayImage(final Context context, final int bucketType, String url, final String fallbackUrl,
			final ImageView imageView, final DisplayImageOptions options) {
		// The fallback is tried at most once: its own display passes a null listener, so a failure
		// of fallbackUrl ends there. A null or empty fallbackUrl means nothing is retried.
		displayImage(context, bucketType, url, imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
				if (fallbackUrl != null && fallbackUrl.length() > 0) {
					displayImage(context, bucketType, fallbackUrl, imageView, options, null);
				}
			}
		});
	}

	public static void displayImage(final Context context, int bucketType, final String url, final ImageView imageView,
			final DisplayImageOptions options, final ImageLoadingListener listener) {
		// A fresh object compared by identity, so only the token stored last for this view passes
		// the check in the posted runnable.
		final Object request = new Object();
		sRequests.put(imageView, request);
		if (bucketType == OSS_BUCKET_TYPE_PRIVATE) {
			// 私有空间的签名地址需要网络请求，在子线程中获取后回到主线程显示
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String privateUrl = getPrivateAssetUrl(context, url, getOssPrivateImagePrefix());
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// A later displayImage for the same view has replaced the token, so
							// this older signed URL is discarded, for example when a list row is
							// reused for another item before the lookup returns. Public loads
							// never check the token.
							if (sRequests.get(imageView) != request) {
								return;
							}
							ImageLoader.getInstance().displayImage(privateUrl, imageView, options, listener);
						}
					});
				}
			}).start();
		} else {
			// The public URL needs no lookup, so it is built and displayed directly on the
			// caller's thread.
			ImageLoader.getInstance().displayImage(getOssPublicImagePrefix() + url, imageView, options, listener);
		}
	}
}
