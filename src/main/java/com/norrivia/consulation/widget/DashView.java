/*
 * Draws one straight line through the centre of the view, dashed or solid. init reads stroke
 * width, colour, orientation, dash length and gap from XML attributes into a single Paint, and
 * onDraw uses that paint to draw a vertical or horizontal line. Attributes are read only when an
 * AttributeSet is given, so a view built in code keeps stroke width 0, colour 0 and no dash
 * effect.
 */
package com.norrivia.consulation.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norrivia.consulation.R;

public class DashView extends View {
    private int width;
    private Paint paint;
    private int color;
    private int orientation;
    private int dashWidth;
    private int dashGap;

    public DashView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public DashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, 0, 0);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DashView(Context context, AttributeSet attrs, int defStyle, int attr2) {
        super(context, attrs, defStyle, attr2);
        init(context, attrs, defStyle, attr2);
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int attr2) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashView, defStyle, attr2);
            // The fallback is the field itself, which is still 0 at this point.
            width = (int) typedArray.getDimension(R.styleable.DashView_width, width);
            color = typedArray.getColor(R.styleable.DashView_color, 0);
            // onDraw compares this with LinearLayout.VERTICAL. Any other value, including the
            // default 0, draws a horizontal line.
            orientation = typedArray.getInt(R.styleable.DashView_orientation1, 0);
            dashWidth = (int) typedArray.getDimension(R.styleable.DashView_dashWidth,0f);
            dashGap = (int) typedArray.getDimension(R.styleable.DashView_dashGap,0f);
            typedArray.recycle();
        }
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setStrokeWidth(width);
        paint.setColor(color);
        PathEffect pathEffect = null;
        // With dashWidth 0 the effect stays null, which clears any earlier effect and gives a
        // solid line. For example, dashWidth 6 and dashGap 4 repeat 6 px drawn and 4 px skipped.
        if (dashWidth > 0){
            pathEffect = new DashPathEffect(new float[]{dashWidth,dashGap},0);
        }
        paint.setPathEffect(pathEffect);
        // Draws through a software layer that uses this paint, so the dash effect is applied by
        // the software renderer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (orientation) {
            case LinearLayout.VERTICAL:
                // getWidth() >> 1 halves the width, so 21 px gives x = 10, and the line runs from
                // top to bottom down the centre column.
                canvas.drawLine(getWidth() >> 1, 0, getWidth() >> 1, getHeight(), paint);
                break;
            default:
                canvas.drawLine(0, getHeight() >> 1, getWidth(), getHeight() >> 1, paint);
                break;
        }
    }

}
