/*
 * TextView that shifts its whole drawing so a left compound drawable and its text sit together in
 * the horizontal center. onDraw measures the text plus the icon plus the drawable padding, then
 * translates the canvas before the normal TextView drawing runs.
 */
package com.peldenia.pt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧图标与文字一起居中显示的TextView
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Measures the whole text as one line, so the centering matches single-line text.
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Shifts by half the free width minus the left padding: with a width of 300, a body of
            // 120 and a left padding of 10, the shift is (300 - 120) / 2 - 10 = 80 px.
            canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
        }
        super.onDraw(canvas);
    }
}
