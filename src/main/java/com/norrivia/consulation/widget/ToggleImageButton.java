/*
 * An image button that flips its checked state on every click, using toggle from its parent class,
 * and then runs the normal click handling.
 */
package com.norrivia.consulation.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 点一下切换选中状态的图片按钮
 */
public class ToggleImageButton extends CompoundImageButton {

    public ToggleImageButton(Context context) {
        super(context);
    }

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // The state is toggled before super.performClick, so click listeners already see the new
        // state.
        toggle();
        return super.performClick();
    }
}
