/*
 * Wraps the page title bar: back button, centered title and a right-hand menu shown as either text
 * or an icon. Built from an Activity, it reuses a toolbar already in the layout or inflates
 * include_toolbar and wraps the existing content beneath it. It has to be created after
 * setContentView, because both paths search the current view tree. The back button finishes the
 * activity unless another listener replaces it.
 */
package com.norrivia.base.ui;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面标题栏: 返回键、居中标题、右侧文字或图标菜单。
 * 页面布局 include 了 @layout/include_toolbar 时直接使用, 否则加到页面内容的顶部;
 * 也可传入单独加载的 include_toolbar。在 setContentView 之后创建; 返回键默认关闭页面。
 */
public class Bar {

    private final Toolbar mToolbar;
    private final ImageView mToolbarBack;
    private final TextView mTitle;
    private final TextView mMenu;
    private final ImageView mMenuIcon;

    public Bar(final Activity activity) {
        this(findOrAddToolbar(activity));
    }

    /**
     * @param view 标题栏(@layout/include_toolbar)或含有它的 View
     */
    public Bar(View view) {
        // view.findViewById also matches the view itself, so either the toolbar or a parent
        // containing it works.
        mToolbar = (Toolbar) view.findViewById(R.id.bar_toolbar);
        mToolbarBack = (ImageView) mToolbar.findViewById(R.id.bar_back);
        mTitle = (TextView) mToolbar.findViewById(R.id.bar_title);
        mMenu = (TextView) mToolbar.findViewById(R.id.bar_menu);
        mMenuIcon = (ImageView) mToolbar.findViewById(R.id.bar_menu_icon);
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the button's context is not an Activity, for example a wrapped context, the
                // default click does nothing.
                if (v.getContext() instanceof Activity) {
                    ((Activity) v.getContext()).finish();
                }
            }
        });
    }

    private static View findOrAddToolbar(Activity activity) {
        View toolbar = activity.findViewById(R.id.bar_toolbar);
        // A toolbar already present is reused; otherwise one is added, so calling this again on
        // the same activity finds the added toolbar instead of adding a second one.
        return toolbar != null ? toolbar : addToolbar(activity);
    }

    /**
     * 把标题栏放到页面内容之上: 内容包进一个竖直的 LinearLayout
     */
    private static View addToolbar(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflating with content as parent but without attaching applies include_toolbar's layout
        // parameters without placing it yet.
        View toolbar = LayoutInflater.from(activity).inflate(R.layout.include_toolbar, content, false);
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(toolbar);
        // Index 0 is always taken because each removal shifts the remaining children down. Each
        // moved child gets height 0 with weight 1, so several children share the space below the
        // toolbar equally.
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            container.addView(child, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // The vertical container fills the content frame, which now holds only that container.
        content.addView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return toolbar;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Replaces the default finish-on-click.
     */
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        mToolbarBack.setOnClickListener(listener);
    }

    /**
     * 右侧文字菜单
     */
    public void setMenu(String text, View.OnClickListener listener) {
        // Text and icon menus exclude each other: showing one hides the other.
        mMenuIcon.setVisibility(View.GONE);
        mMenu.setText(text);
        mMenu.setOnClickListener(listener);
        mMenu.setVisibility(View.VISIBLE);
    }

    /**
     * 右侧图标菜单
     *
     * @param iconRes 图标
     * @param color   图标颜色
     */
    public void setMenu(int iconRes, int color, View.OnClickListener listener) {
        mMenu.setVisibility(View.GONE);
        mMenuIcon.setImageResource(iconRes);
        // The color filter tints the whole icon with the given color.
        mMenuIcon.setColorFilter(color);
        mMenuIcon.setOnClickListener(listener);
        mMenuIcon.setVisibility(View.VISIBLE);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public ImageView getmToolbarBack() {
        return mToolbarBack;
    }
}
