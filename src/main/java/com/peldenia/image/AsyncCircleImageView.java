/*
 * An AsyncImageView given circular Fresco rounding in each of its constructors. Callers load it
 * through loadImage, which forwards the URL and a placeholder resource to loadImageFromURL.
 */
package com.peldenia.image;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.norrivia.view.widget.AsyncImageView;

/**
 * 圆形的 AsyncImageView（头像）
 */
public class AsyncCircleImageView extends AsyncImageView {

    public AsyncCircleImageView(Context context) {
        super(context);
        init();
    }

    public AsyncCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AsyncCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Runs after the super constructor, once the hierarchy exists, so every instance is round
        // from the start.
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    public void loadImage(String url, int defaultResourceId) {
        loadImageFromURL(url, defaultResourceId);
    }
}
