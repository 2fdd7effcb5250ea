/*
 * Turns the parent's right-view click into an onShareClick callback, run after the parent's own
 * handling; setRightImage only puts the icon in that view.
 */
package com.peldenia.pt.c;

/**
 * 网页Activity基类：ActionBar右侧图标作为分享按钮
 */
public abstract class BaseWebActivity extends BaseActivity {

    /**
     * 设置右侧(分享)图标
     */
    public void setRightImage(int resId) {
        setMyImageViewRight(resId);
    }

    @Override
    public void clickMyRightView() {
        super.clickMyRightView();
        onShareClick();
    }

    /**
     * 点击分享
     */
    public void onShareClick() {
    }
}
