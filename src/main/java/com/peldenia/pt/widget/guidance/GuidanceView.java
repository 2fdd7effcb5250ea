/*
 * A FrameLayout that swallows the Back key. dispatchKeyEvent and the key down, key up and
 * long-press callbacks return true for KEYCODE_BACK, which marks the event as handled so it goes
 * no further, while every other key gets the normal FrameLayout handling. The three constructors
 * just forward to FrameLayout, so the view can be created in code or inflated from XML with
 * attributes and a style.
 */
package com.peldenia.pt.widget.guidance;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * 消费了按钮事件
 */

public class GuidanceView extends FrameLayout {

    public GuidanceView(@NonNull Context context) {
        super(context);
    }

    public GuidanceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuidanceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 如果按键是BACK键，则消费掉，导致系统的默认操作是截获不到的
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Other keys take FrameLayout's normal route: to this view's own key callbacks if it holds
        // focus, otherwise to the focused child.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
