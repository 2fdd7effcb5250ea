/*
 * Shows a vertical column of 27 index characters and reports which one the finger is over. The
 * characters are created on the first layout, once the column has a height to size the text from.
 * Any touch shows a highlight background and reports the letter under the finger on down and on
 * each move. Release clears the background and reports a cancel, and every event is consumed here.
 */
package com.norrivia.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrivia.live.R;

/**
 * Description: 索引配置
 */
public class LiveLetterIndicator extends LinearLayout {

    /**
     * There are 27 characters, and the character at index i belongs to the i-th child of llMain,
     * so touch lookups can index both by the same number.
     */
    private final static String INDICATOR = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private boolean scrollable = true;
    private int mIndex;
    private LinearLayout llMain;
    private LiveLetterIndicator.OnLetterSelectListener onLetterSelectListener;

    public LiveLetterIndicator(Context context) {
        this(context, null);
    }

    public LiveLetterIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        llMain = new LinearLayout(getContext());
        llMain.setOrientation(VERTICAL);
        llMain.setGravity(Gravity.CENTER);
        int width = (int) getResources().getDimension(R.dimen.letter_indicator_width);
        // The inner column takes its width from a dimension resource and fills the height, and all
        // letters are added to it.
        addView(llMain, width, LayoutParams.MATCH_PARENT);
    }

    public void setOnLetterSelectListener(OnLetterSelectListener onLetterSelectListener) {
        this.onLetterSelectListener = onLetterSelectListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // initView runs on every layout pass, but it only adds letters while llMain does not hold
        // exactly 27 children.
        initView();
    }

    private void initView() {
        int count = llMain.getChildCount();
        if (count != INDICATOR.length()) {// 字母表默认27个
            int height = llMain.getHeight();
            // The text size leaves room for six extra rows as padding: a height of 660px gives 660
            // / 33 = 20px. The integer division has already rounded down before Math.floor.
            int indicatorHeight = (int) Math.floor(height / (INDICATOR.length() + 6));// 控制上下padding大小
            LinearLayout.LayoutParams llpText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < INDICATOR.length(); i++) {
                String str = String.valueOf(INDICATOR.charAt(i));
                TextView tvIndicator = new TextView(getContext());
                tvIndicator.setText(str);
                tvIndicator.setIncludeFontPadding(false);
                tvIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, indicatorHeight);
                tvIndicator.setTextColor(getResources().getColor(R.color.letter_indicator_text_normal));
                llMain.addView(tvIndicator, llpText);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The action is compared unmasked, so only plain down, move and up match. ACTION_DOWN has
        // no break and falls through to the move handling, so the first touch selects a letter as
        // well.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(getResources().getColor(R.color.letter_indicator_background));
            case MotionEvent.ACTION_MOVE:
                scrollable = false;
                float y = ev.getY();
                int index = 0;
                // Picks the letter whose span from top up to top plus height contains y. A y above
                // every letter keeps index 0.
                for (int i = 0; i < INDICATOR.length(); i++) {
                    TextView view = (TextView) llMain.getChildAt(i);
                    float childTop = view.getTop();
                    int childHeight = view.getHeight();
                    if (childTop <= y && (childTop + childHeight) > y) {
                        index = i;
                        break;
                    }
                }

                // This relies on initView having added all 27 children; any y below the top of the
                // last child selects that child.
                TextView last = (TextView) llMain.getChildAt(INDICATOR.length() - 1);
                if (y > last.getTop())
                    index = INDICATOR.length() - 1;

                char indexIndicator = INDICATOR.charAt(index);
                if (onLetterSelectListener != null)
                    onLetterSelectListener.onLetterSelected(indexIndicator);
                break;
            case MotionEvent.ACTION_UP:
                // scrollable returns to true 100 ms after release.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollable = true;
                    }
                }, 100);
                if (onLetterSelectListener != null)
                    onLetterSelectListener.onLetterCanceled();
                setBackgroundColor(getResources().getColor(R.color.letter_indicator_transparent));
                break;
        }
        // Returning true for every event keeps the whole gesture here and away from the child
        // views.
        return true;
    }

    public interface OnLetterSelectListener {
        void onLetterSelected(char letter);

        void onLetterCanceled();
    }
}
