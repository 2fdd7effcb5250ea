/*
 * Builds an action bar entirely in code as a RelativeLayout with three children: an image pinned
 * left, a horizontal title row centred in the parent and a horizontal row pinned right. The
 * constructor creates all three, and the setters only change their content or listeners. Views
 * passed to setTitleDropDown and addRightView are appended in call order after those already
 * there.
 */
package com.peldenia.pt.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldenia.pt.R;

/**
 * 代码构建的ActionBar：左侧图标、居中标题(可带下拉图标)、右侧可追加多个控件
 */
public class LYActionBar extends RelativeLayout {

    private final ImageView mLeftImage;
    private final LinearLayout mTitleLayout;
    private final TextView mTitleText;
    private final LinearLayout mRightLayout;

    public LYActionBar(Activity activity) {
        super(activity);
        // Gives the bar the resource id R.id.ly_action_bar so it can be found or referenced like
        // an inflated view.
        setId(R.id.ly_action_bar);
        // The bar is at least actionbar_height tall; the side views use MATCH_PARENT height so
        // they stretch to it.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.actionbar_height));
        // 10 dp converted to pixels for the screen density, for example 20 px at density 2.0.
        int padding = dp(10);

        mLeftImage = new ImageView(activity);
        mLeftImage.setPadding(padding, 0, padding, 0);
        // The left image spans the full bar height, so its padded area is the whole touch target
        // for setLeftOnClickListener.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftImage, leftParams);

        mTitleLayout = new LinearLayout(activity);
        mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTitleText = new TextView(activity);
        mTitleText.setTextColor(Color.WHITE);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleText.setSingleLine(true);
        mTitleLayout.addView(mTitleText);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar rather than between the side views, so the title stays centred
        // however wide the side views are.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleLayout, titleParams);

        mRightLayout = new LinearLayout(activity);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightLayout, rightParams);
    }

    private int dp(int value) {
        // applyDimension returns a float that the cast truncates; for example 10 dp at density 1.5
        // gives 15.0, which becomes 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Takes a drawable or color resource id, not a color value.
     */
    public void setActionBarBackground(int colorRes) {
        setBackgroundResource(colorRes);
    }

    public void setLeftImage(int resId) {
        mLeftImage.setImageResource(resId);
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        mLeftImage.setOnClickListener(listener);
    }

    public void setTitleText(String title) {
        mTitleText.setText(title);
    }

    public void setTitleTextBold(boolean bold) {
        mTitleText.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * 标题右侧的下拉图标
     */
    public void setTitleDropDown(ImageView dropDown) {
        // Each call appends another view after the title text; a view that already has a parent
        // makes addView throw.
        mTitleLayout.addView(dropDown);
    }

    /**
     * 在右侧依次追加控件
     */
    public void addRightView(ImageView view) {
        // Replaces the view's left and right padding with 8 dp and sets top and bottom padding to
        // 0; views fill the bar height and line up left to right in call order.
        view.setPadding(dp(8), 0, dp(8), 0);
        mRightLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
