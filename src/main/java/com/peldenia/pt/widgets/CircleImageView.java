/*
 * CustomImageView whose drawee hierarchy rounds its image into a circle. Each constructor applies
 * the rounding after the superclass has been built.
 */
package com.peldenia.pt.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;

/**
 * 圆形的异步加载图片控件(头像)
 */
public class CircleImageView extends CustomImageView {

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }
}
