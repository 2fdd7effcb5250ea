/*
 * Draws a horizontal step indicator: each step is an icon centred in an equal-width slot, with its
 * label underneath and a line linking it to the next step. position marks the current step.
 * Earlier steps get a separate "done" icon and blue connecting lines, the current step gets the
 * checked icon and checked text style, and later steps get the unchecked icon, text style and
 * lineColor. add and setCheckedPosition change the steps and request a redraw. onMeasure sizes the
 * height from the taller icon plus the label area.
 */
package com.peldenia.pt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.peldenia.pt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程步骤View
 */

public class ProcessView extends View {
    private List<String> list = new ArrayList<>();
    /**
     * Index of the current step. It starts at 0, so the first step counts as current until add(s,
     * true) or setCheckedPosition moves it.
     */
    private int position;
    private Paint mPaint;
    private Context context;

    @DrawableRes
    private int checkedImageId;

    @DrawableRes
    private int uncheckedImageId;
    private Bitmap checkedBitmap;
    private Bitmap uncheckedBitmap;

    private int checkedTextSize;
    private int checkedTextColor;
    private int uncheckedTextSize;
    private int uncheckedTextColor;

    private int textMarginTop;
    /**
     * 默认增加的高度
     */
    private int extraHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

    private int lineHeight;
    private int lineColor;

    private Rect textRect;

    public ProcessView(Context context) {
        super(context);
        this.context = context;
        init(context, null, 0);
    }

    public ProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs, 0);
    }

    public ProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int defaultCheckedTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, displayMetrics);
        int defaultUncheckedTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, displayMetrics);
        int defaultTextMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
        int defaultLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);
        // Attributes are read by index into R.styleable.ProcessView, so the numbers 0 to 8 below
        // must match the order of that styleable's entries.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProcessView);
        checkedImageId = typedArray.getResourceId(0, R.drawable.ic_process_green);
        uncheckedImageId = typedArray.getResourceId(1, R.drawable.ic_process_gray);

        checkedTextSize = typedArray.getDimensionPixelOffset(2, defaultCheckedTextSize);
        uncheckedTextSize = typedArray.getDimensionPixelOffset(3, defaultUncheckedTextSize);
        checkedTextColor = typedArray.getColor(4, getResources().getColor(R.color.blue2));
        uncheckedTextColor = typedArray.getColor(5, getResources().getColor(R.color.black2));

        textMarginTop = typedArray.getDimensionPixelOffset(6, defaultTextMarginTop);

        lineHeight = typedArray.getDimensionPixelOffset(8, defaultLineHeight);
        lineColor = typedArray.getColor(7, getResources().getColor(R.color.gray_e9));
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(lineHeight);
        textRect = new Rect();


        // Both state bitmaps are decoded once here. onDraw, getBitmapDeltaY, getTextY and the
        // measuring code all rely on them being non-null.
        checkedBitmap = BitmapFactory.decodeResource(getResources(), checkedImageId);
        uncheckedBitmap = BitmapFactory.decodeResource(getResources(), uncheckedImageId);
    }

    public void add(String s) {
        add(s, false);
    }

    public void add(String s, boolean isChecked) {
        list.add(s);
        if (isChecked) {
            // Marking a step as checked moves the current position to the step just appended.
            position = list.size() - 1;
        }
        invalidate();
    }

    /**
     * Only the upper bound is checked here. An index equal to or past the number of steps throws a
     * RuntimeException.
     */
    public void setCheckedPosition(int positon) {
        if (positon >= list.size()) {
            throw new RuntimeException("checked position out of bounds");
        }
        position = positon;
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        for (int i = 0; i < list.size(); i++) {
            int centerX = getCenterX(w, list.size(), i);
            Bitmap b;
            int deltaY;
            // Earlier steps use a third, mipmap icon but keep the unchecked vertical offset.
            if (i == position) {
                b = checkedBitmap;
                deltaY = getBitmapDeltaY(true);
            } else if (i < position) {
                b = BitmapFactory.decodeResource(getResources(), R.mipmap.yuan);
                deltaY = getBitmapDeltaY(false);
            } else {
                b = uncheckedBitmap;
                deltaY = getBitmapDeltaY(false);
            }
            //画直线
            if (i + 1 < list.size()) {
                // Segments that lead up to and into the current step are drawn blue, and the rest
                // use lineColor. Each segment runs at half the taller icon's height, from this
                // icon's right edge to the next icon's left edge.
                if (i + 1 <= position) {
                    int nextX = getCenterX(w, list.size(), i + 1);
                    // The next icon's width is taken as the checked width only when the next step
                    // is the current one, and as the unchecked width otherwise.
                    int w1 = i + 1 == position ? checkedBitmap.getWidth() : uncheckedBitmap.getWidth();
                    int maxHeight = Math.max(checkedBitmap.getHeight(), uncheckedBitmap.getHeight());
                    mPaint.setColor(context.getResources().getColor(R.color.blue2));
                    canvas.drawLine(centerX + b.getWidth() / 2, (maxHeight) / 2, nextX - w1 / 2, (maxHeight) / 2, mPaint);
                } else {
                    int nextX = getCenterX(w, list.size(), i + 1);
                    int w1 = i + 1 == position ? checkedBitmap.getWidth() : uncheckedBitmap.getWidth();
                    int maxHeight = Math.max(checkedBitmap.getHeight(), uncheckedBitmap.getHeight());
                    mPaint.setColor(lineColor);
                    canvas.drawLine(centerX + b.getWidth() / 2, (maxHeight) / 2, nextX - w1 / 2, (maxHeight) / 2, mPaint);
                }

            }
            // The paint is shared, so its colour and text size are reset before each label is
            // drawn.
            canvas.drawBitmap(b, centerX - b.getWidth() / 2, deltaY, mPaint);

            if (i == position) {
                mPaint.setColor(checkedTextColor);
                mPaint.setTextSize(checkedTextSize);
            } else {
                mPaint.setColor(uncheckedTextColor);
                mPaint.setTextSize(uncheckedTextSize);
            }
            String text = list.get(i);
            // textRect must be measured here before getTextY runs, because getTextY adds this
            // label's height.
            mPaint.getTextBounds(text, 0, text.length(), textRect);
            // Subtracting the bounds' centre from the slot centre places the label centred under
            // its icon.
            canvas.drawText(text, centerX - textRect.centerX(), getTextY(), mPaint);
        }
    }

    /**
     * Each of the n slots is w/n wide, and the centre sits halfway into the slot. With w = 300 and
     * n = 3, the centres fall at 50, 150 and 250.
     */
    private int getCenterX(int w, int n, int position) {
        if (n == 0) {
            return 0;
        }
        int centerX = (int)(w / (float) n * (0.5 + position));

        return centerX;
    }

    /**
     * Vertically centres the shorter bitmap against the taller one. With a checked bitmap 40 px
     * high and an unchecked one 30 px high, unchecked icons are offset by 5 and checked icons by
     * 0.
     */
    private int getBitmapDeltaY(boolean isChecked) {
        int deltaY = 0;
        int checkedHeight = checkedBitmap.getHeight();
        int uncheckedHeight = uncheckedBitmap.getHeight();
        if (isChecked) {
            if (checkedHeight <=uncheckedHeight) {
                deltaY = Math.abs(checkedHeight - uncheckedHeight) / 2;
            } else {
                deltaY = 0;
            }
        } else {
            if (uncheckedHeight <= checkedHeight) {
                deltaY = Math.abs(checkedHeight - uncheckedHeight) / 2;
            } else {
                deltaY = 0;
            }
        }
        return deltaY;
    }

    private int getTextY() {
        // The text baseline sits below the taller icon, then the margin, then this label's
        // measured height.
        int textY = Math.max(checkedBitmap.getHeight(), uncheckedBitmap.getHeight()) + textMarginTop + textRect.height();
        return textY;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), meausureHight(heightMeasureSpec));
    }

    private int meausureHight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // The extra height is added only to the unchecked text size. For example, at 3x density 12
        // sp is 36 and the extra is 9, so this gives max(36, 45) = 45.
        int textSizeHeight = Math.max(checkedTextSize, uncheckedTextSize + extraHeight);
        // Continuing at 3x density with a 48 px icon and a 6 dp margin (18 px), the height comes
        // to 48 + 18 + 45 = 111 px.
        result = Math.max(checkedBitmap.getHeight(), uncheckedBitmap.getHeight()) + textMarginTop + textSizeHeight;
        switch (specMode) {
            // Under AT_MOST and UNSPECIFIED the content height is used as it stands; only EXACTLY
            // replaces it with the given size.
            case MeasureSpec.AT_MOST:
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                break;
        }
        return result;
    }


}
