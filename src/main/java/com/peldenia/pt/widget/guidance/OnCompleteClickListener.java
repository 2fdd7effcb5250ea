/*
 * Complete-click callback, given the IGuidance and a tag object.
 */
package com.peldenia.pt.widget.guidance;

/**
 * 按钮监听
 */

public interface OnCompleteClickListener {
    void onCompleteClick(IGuidance guidance, Object tag);
}
