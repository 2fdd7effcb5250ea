package com.norrivia.base.widget.basepopup.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 弹窗动画
 */
public class SimpleAnimUtil {

    /**
     * 竖直方向平移
     *
     * @param fromY    起始偏移(px)
     * @param toY      结束偏移(px)
     * @param duration 时长(ms)
     */
    public static Animation getTranslateAnimation(int fromY, int toY, int duration) {
        // Only Y moves and the values are absolute pixels; e.g. fromY 500 to toY 0 slides up by
        // 500 px.
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(duration);
        return animation;
    }
}
