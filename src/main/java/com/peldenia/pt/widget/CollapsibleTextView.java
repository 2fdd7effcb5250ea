/*
 * Shows a block of grey text with a green toggle label beneath it that appears only when the text
 * runs past three lines. setDesc resets the view to collapsed and lets the text lay out without a
 * line limit. After layout, it decides whether the toggle is needed. Clicks flip mExpanded, and
 * applyState reapplies the line limit and the label.
 */
package com.peldenia.pt.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的说明文字：超过默认行数时折叠，点击"展开"/"收起"切换
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    private static final int DEFAULT_MAX_LINES = 3;

    private final TextView mDescView;
    private final TextView mToggleView;
    private boolean mExpanded;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mDescView = new TextView(context);
        mDescView.setTextColor(Color.parseColor("#FF666666"));
        addView(mDescView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggleView = new TextView(context);
        mToggleView.setTextColor(Color.parseColor("#FF00A65D"));
        mToggleView.setVisibility(GONE);
        mToggleView.setOnClickListener(this);
        addView(mToggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置文字，默认折叠
     */
    public void setDesc(CharSequence desc, TextView.BufferType bufferType) {
        mExpanded = false;
        mDescView.setText(desc, bufferType);
        // Lifts any earlier limit so that getLineCount in the posted task counts the full text,
        // not the previous collapsed height.
        mDescView.setMaxLines(Integer.MAX_VALUE);
        // Posted because the line count of the new text is known only after the TextView has laid
        // it out.
        mDescView.post(new Runnable() {
            @Override
            public void run() {
                boolean tooLong = mDescView.getLineCount() > DEFAULT_MAX_LINES;
                mToggleView.setVisibility(tooLong ? VISIBLE : GONE);
                applyState();
            }
        });
    }

    private void applyState() {
        // When the text fits in three lines, the toggle stays hidden and the unlimited max lines
        // set by setDesc is kept.
        if (mToggleView.getVisibility() != VISIBLE) {
            return;
        }
        mDescView.setMaxLines(mExpanded ? Integer.MAX_VALUE : DEFAULT_MAX_LINES);
        mToggleView.setText(mExpanded ? "收起" : "展开");
    }

    @Override
    public void onClick(View v) {
        mExpanded = !mExpanded;
        applyState();
    }
}
