/*
 * Plays a 200 ms press pulse on a view. X and Y scale run together from 1 to 0.9 and back to 1, so
 * the view ends at scale 1.
 */
package com.peldenia.pt.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 动画工具
 */
public class AnimatorUtils {

    /**
     * 点击时的脉冲效果：控件缩小后弹回
     */
    public static void startPulseAnimator(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(200);
        set.start();
    }
}
