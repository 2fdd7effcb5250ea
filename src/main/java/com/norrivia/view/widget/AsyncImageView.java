/*
 * Extends NorriviaSimpleDraweeView with URL loading through FrescoImageLoader. The shorter
 * loadImageFromURL overloads fill in BucketType.PUBLIC and no placeholder (0). The full overload
 * may set a placeholder and then calls realLoadImageFromUrl. That method picks the loader method
 * for the bucket type and passes resize options built from the view's layout size.
 */
package com.norrivia.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;

public class AsyncImageView extends NorriviaSimpleDraweeView {
    public AsyncImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void loadImageFromURL(String urlOfOss) {
        loadImageFromURL(urlOfOss, 0 );
    }

    public void loadImageFromURL(String urlOfOss, int defaultResourceId) {
        loadImageFromURL(BucketType.PUBLIC, urlOfOss, defaultResourceId);
    }

    /**
     * Fresco加载图片
     *
     * @param urlOfOss
     * @param defaultResourceId 默认占位图
     */
    public void loadImageFromURL(BucketType type, String urlOfOss, int defaultResourceId) {
        final GenericDraweeHierarchy hierarchy = getHierarchy();
        // A placeholder is set only when a non-zero resource is given and the hierarchy has none
        // yet, so on a reused view the first placeholder set stays.
        if((0 != defaultResourceId) && !hierarchy.hasPlaceholderImage()){
            hierarchy.setPlaceholderImage(defaultResourceId);
        }

        realLoadImageFromUrl(type, urlOfOss);
    }

    /**
     * Protected so subclasses can change the dispatch. PUBLIC and PRIVATE pass the same options
     * twice, while NONE passes them once.
     */
    protected void realLoadImageFromUrl(BucketType type, String imageURL) {
        ResizeOptions options = getOptions();
        switch (type) {
            case PUBLIC:
                FrescoImageLoader.displayImagePublic(this, imageURL, options, options);
                break;
            case PRIVATE:
                FrescoImageLoader.displayImagePrivate(this, imageURL, options, options);
                break;
            case NONE:
                FrescoImageLoader.displayImageNone(this, imageURL, options);
                break;
            default:

                break;
        }

    }

    /**
     * Options come from the layout params only when both width and height are positive pixels; for
     * example, 200 by 100 gives options for 200 by 100. MATCH_PARENT and WRAP_CONTENT are
     * negative, so they yield null and no resize hint.
     */
    protected ResizeOptions getOptions() {
        if ((getLayoutParams() != null) && getLayoutParams().width > 0
                && getLayoutParams().height > 0) {

            return ResizeOptionsUtils.createWithPX(getLayoutParams().width,
                    getLayoutParams().height);
        }
        return null;
    }
}
