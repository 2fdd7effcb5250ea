package com.welnevik.android.uikit.widget;

/**
 * 一项的分隔设置：上方与下方各一条，给出高度、颜色及左右留白(px)
 */
public class ItemDecorationConfig {

    int topHeight;
    int topColor;
    int bottomHeight;
    int bottomColor;
    int bottomPaddingLeft;
    int bottomPaddingRight;

    public void setTop(int height, int color) {
        this.topHeight = height;
        this.topColor = color;
    }

    public void setBottom(int height, int color) {
        setBottom(height, 0, 0, color);
    }

    public void setBottom(int height, int paddingLeft, int paddingRight, int color) {
        this.bottomHeight = height;
        this.bottomPaddingLeft = paddingLeft;
        this.bottomPaddingRight = paddingRight;
        this.bottomColor = color;
    }
}
