/*
 * An ImageButton with a checked state. setChecked updates the state, refreshes the drawable state
 * and calls an optional listener, and only does so when the value actually changes.
 * onCreateDrawableState adds state_checked so that selectors can style the checked look.
 */
package com.norrivia.consulation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

/**
 * 有选中状态的图片按钮：选中时带 state_checked，状态改变时通知监听者
 */
public class CompoundImageButton extends ImageButton implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundImageButton buttonView, boolean isChecked);
    }

    private boolean mChecked;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CompoundImageButton(Context context) {
        super(context);
    }

    public CompoundImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value is ignored, so the listener never fires for non-changes.
        if (mChecked != checked) {
            mChecked = checked;
            // Makes the view rebuild its drawable state, which calls onCreateDrawableState below.
            refreshDrawableState();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked, since mergeDrawableStates needs room in
        // the array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
