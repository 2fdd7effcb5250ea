/*
 * Supplies the photo picker's ImageLoader by showing local image files in a SimpleDraweeView
 * through Fresco, decoded at one square size that the constructor computes once from the screen
 * width.
 */
package com.peldenia;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;

import java.io.File;

import me.crosswall.photo.pick.ImageLoader;

public class ImageLoaderFactory implements ImageLoader {
    private final ResizeOptions resizeOptions;

    public ImageLoaderFactory(Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen width minus 39dp, split four ways; e.g. a 1080px screen at density 3 gives 1080 −
        // 117 = 963, and 963 / 4 = 240px.
        int minWidth = (int) (metrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39, metrics));
        int maxWidth = minWidth / 4;    //这个数字4代表4张图片占满一行
        resizeOptions = ResizeOptionsUtils.createWithPX(maxWidth, maxWidth);
    }

    @Override
    public void load(Context context, String coverPath, int default_img, SimpleDraweeView imageView, int width, int height) {
        FrescoImageLoader.displayImageNone(imageView, Uri.fromFile(new File(coverPath)).toString(), resizeOptions);
    }

    @Override
    public void clearMemoryCache() {

    }
}
