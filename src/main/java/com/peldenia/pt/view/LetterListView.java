/*
 * Draws # and A-Z as a vertical strip of equal-height cells and maps touches to them. Touch
 * handling stores the cell under the finger in mChoose and notifies the listener once per change.
 * onDraw highlights that cell, and lifting or cancelling the touch clears the highlight.
 */
package com.peldenia.pt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条：按住或滑动时回调当前字母
 */
public class LetterListView extends View {

    /**
     * 27 entries; the cell height and the touch mapping both divide by this length, so they stay
     * in step if the array changes.
     */
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is pressed and nothing is highlighted.
     */
    private int mChoose = -1;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division gives each letter an equal share of the height.
        float singleHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#FF00A65D") : Color.parseColor("#FF666666"));
            // Placing the baseline at three quarters of the cell roughly centers the 12 sp text
            // vertically.
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * i + singleHeight * 0.75f, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps the y position to a cell: with a height of 540, y 95 gives 95 / 540 * 27 = 4.75,
        // which is index 4, the letter D. Dragging past the ends can produce an index outside
        // 0-26, and the range check below ignores it.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the index changes, not on every move event within
                // one cell.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so that the next press fires the listener again, even on the same letter.
                mChoose = -1;
                invalidate();
                break;
        }
        // Consumes every event without calling super, so this view receives the rest of the
        // gesture and no onTouchEvent or click handling runs.
        return true;
    }
}
