/*
 * A paragraph-level span that takes touch events directly through onTouch and returns a boolean
 * result.
 */
package com.norrivia.live.widget.text;

import android.text.style.ParagraphStyle;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可对span实现整个span范围的touch监听和按下状态变化(一般设置成选中变色区域也跟着变色)
 */
public interface TouchableSpan extends ParagraphStyle {
    boolean onTouch(View v, MotionEvent event);
}
