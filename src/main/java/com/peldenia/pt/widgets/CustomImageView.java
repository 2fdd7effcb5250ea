/*
 * Subclass of AsyncImageView that adds nothing beyond its three constructors and serves as the
 * base type for CircleImageView.
 */
package com.peldenia.pt.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.norrivia.view.widget.AsyncImageView;

/**
 * 头像、图片等通用的异步加载图片控件
 * 沿用AsyncImageView的加载方式(公有/私有桶、默认占位图)
 */
public class CustomImageView extends AsyncImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
