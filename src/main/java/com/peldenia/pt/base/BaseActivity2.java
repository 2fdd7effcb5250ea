/*
 * Both setters show text through the same parent setRightText, so only the flag they set tells a
 * title-right click to go to onSubmitClick or to onAddButtonClick.
 */
package com.peldenia.pt.base;

/**
 * Activity基类(BaseActivity的另一种右侧文字用法)
 * setRightText设置的文字点击后回调onSubmitClick，setActionBarRightText设置的文字点击后回调onAddButtonClick
 */
public abstract class BaseActivity2 extends BaseActivity {

    /**
     * 右侧文字是否为提交按钮
     */
    private boolean rightTextSubmits;

    @Override
    public void setRightText(String text) {
        rightTextSubmits = true;
        super.setRightText(text);
    }

    public void setActionBarRightText(String text) {
        rightTextSubmits = false;
        super.setRightText(text);
    }

    @Override
    public void onTitleRightClick() {
        // The last setter called wins; before either setter is called the flag is false, so clicks
        // go to onAddButtonClick.
        if (rightTextSubmits) {
            onSubmitClick();
        } else {
            onAddButtonClick();
        }
    }

    /**
     * 点击提交
     */
    public void onSubmitClick() {
    }
}
