/*
 * Highlights the lines a span covers while it is pressed. onTouch sets a shared pressed flag on a
 * down event and clears it on up, on cancel, or when the finger moves beyond the touch slop. Each
 * change invalidates the view, and drawBackground then fills each line with the given colour or
 * draws nothing.
 */
package com.norrivia.live.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TouchableLineBackgroundSpan implements TouchableSpan, LineBackgroundSpan {

    private static final String TAG = "Touchable";

    /**
     * This flag is shared between onTouch and drawBackground, and it only changes inside onTouch.
     */
    private boolean pressed = false;
    private ViewConfiguration configuration;

    private Paint mPaint;

    private float mDownX;
    private float mDownY;

    public TouchableLineBackgroundSpan(Context context, int lineBackgroundColor) {
        configuration = ViewConfiguration.get(context);
        mPaint = new Paint();
        mPaint.setColor(lineBackgroundColor);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        final int action = event.getAction();
        final int actionMasked = action & MotionEvent.ACTION_MASK;

        if (actionMasked == MotionEvent.ACTION_DOWN && !pressed) {
            mDownX = event.getX();
            mDownY = event.getY();

            Log.d(TAG, "onTouch: 1");
            pressed = true;
            v.invalidate();
        } else if (pressed && (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL)) {
            Log.d(TAG, "onTouch: 2");
            pressed = false;
            v.invalidate();
        } else if (configuration.getScaledTouchSlop() < Math.abs(x - mDownX) || configuration.getScaledTouchSlop() < Math.abs(y - mDownY)) {
            pressed = false;
            v.invalidate();
        }

        // Every event is reported as handled, whether or not the pressed state changed.
        return true;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        if (pressed) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            // The rectangle's height comes from the font's ascent and descent, not from bottom, so
            // extra line spacing stays unfilled. For example, ascent -30 and descent 8 give a
            // 38-pixel band starting at top.
            canvas.drawRect(left, top, right, top - metrics.ascent + metrics.descent, mPaint);// 不要边距拉伸
        }
    }
}
