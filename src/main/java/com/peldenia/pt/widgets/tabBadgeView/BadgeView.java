/*
 * Small text bubble that hides itself when its text is empty and sits over another view's
 * top-right corner. setTargetView places it in a FrameLayout together with the target. When the
 * target's parent is some other kind of group, it first wraps the target in a new FrameLayout. The
 * badge's top-right gravity then puts it on the target's corner.
 */
package com.peldenia.pt.widgets.tabBadgeView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;

/**
 * 角标：贴在目标控件右上角的数字气泡，没有文字时隐藏
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        // FrameLayout params with top-right gravity are what pin the badge to the corner once it
        // is inside the frame.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setPadding(dp(5), dp(1), dp(5), dp(1));
        setBackground(9, Color.parseColor("#FFE64340"));
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates; for example, 1.5 px becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 圆角(dp)与底色
     */
    public void setBackground(int radiusDp, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(radiusDp));
        drawable.setColor(color);
        setBackgroundDrawable(drawable);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Empty or null text hides the badge with GONE; any other text shows it.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 距目标控件四边的距离(dp)
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Margins apply only to margin-capable params, such as the FrameLayout params set in the
        // constructor; other params are left untouched.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(dp(left), dp(top), dp(right), dp(bottom));
            setLayoutParams(params);
        }
    }

    /**
     * 把角标贴到目标控件上：目标控件放进一个FrameLayout，角标叠在其右上角
     */
    public void setTargetView(View target) {
        // Detaches from any earlier target first, so one badge is never in two places.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            // A null target leaves the badge detached.
            return;
        }
        ViewParent parent = target.getParent();
        // A FrameLayout parent can hold the badge directly on top of the target. A target with no
        // parent gets no badge.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The wrapper takes the target's slot and layout params, so the parent's layout stays
            // the same.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Added after the target so it is drawn above it.
            container.addView(this);
            group.addView(container, index, targetParams);
        }
    }
}
