/*
 * A TabLayout that can make the indicator jump straight to a clicked tab instead of sliding to it.
 * A selection listener registered in the constructor reads the flag on every selection and, when
 * animation is off, moves the indicator itself. Animation is on by default.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TabLayout：可设置点击Tab时指示条是滑动过去还是直接跳到该Tab
 */
public class StrongTabLayout extends TabLayout {

    private boolean animIndicatorWhenClickTab = true;

    public StrongTabLayout(Context context) {
        this(context, null);
    }

    public StrongTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrongTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // With animation off, offset 0f pins the indicator to the selected tab at once
                // instead of letting it slide.
                if (!animIndicatorWhenClickTab) {
                    setScrollPosition(tab.getPosition(), 0f, true);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /**
     * 点击Tab时指示条是否以动画滑动
     */
    public void setAnimIndicatorWhenClickTab(boolean anim) {
        this.animIndicatorWhenClickTab = anim;
    }
}
