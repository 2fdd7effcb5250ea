package com.norrivia.consulation.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * 拖动图片时跟随手指的快照：按位移平移，按比例缩放
 */
public class MirrorView extends ImageView {

    /**
     * Only this constructor exists, so the view is built in code, not inflated from XML.
     */
    public MirrorView(Context context) {
        super(context);
    }

    /**
     * @param moveX 横向位移
     * @param moveY 纵向位移
     * @param scale 缩放比例
     * @param currentX 手指当前位置（缩放中心）
     * @param currentY 手指当前位置（缩放中心）
     */
    public void setTranslation(float moveX, float moveY, float scale, float currentX, float currentY) {
        setPivotX(currentX);
        setPivotY(currentY);
        setTranslationX(moveX);
        setTranslationY(moveY);
        setScaleX(scale);
        setScaleY(scale);
    }
}
