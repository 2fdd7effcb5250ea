/*
 * ImageView that clips its normal drawing to the largest circle centred in the view.
 */
package com.peldenia.pt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：按控件内切圆裁剪绘制
 */
public class BaseCircleImageView extends ImageView {

    /**
     * Reset and refilled on each draw instead of being allocated anew.
     */
    private final Path mClipPath = new Path();

    public BaseCircleImageView(Context context) {
        super(context);
    }

    public BaseCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side: a 200x100 view gets radius 50 centred at (100, 50),
        // so the circle touches the top and bottom edges.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore keep the circular clip from affecting anything the canvas draws after
        // this view.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
