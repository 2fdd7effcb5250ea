/*
 * Dismiss callback that receives the IGuidance being dismissed.
 */
package com.peldenia.pt.widget.guidance;

/**
 * 导航被取消监听
 */

public interface OnDismissListener {

    void onDismiss(IGuidance guidance);
}
