package com.welnevik.android.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenia.pt.R;

/**
 * 图片加载完成前先显示占位图的图片控件
 */
public class PlaceholderDraweeView extends SimpleDraweeView {

    public PlaceholderDraweeView(Context context) {
        super(context);
        init();
    }

    public PlaceholderDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaceholderDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!getHierarchy().hasPlaceholderImage()) {
            getHierarchy().setPlaceholderImage(R.drawable.default_image);
        }
    }
}
