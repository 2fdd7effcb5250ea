/*
 * Called by BasePopupWindow after the underlying PopupWindow has closed, whatever made it close.
 */
package com.norrivia.base.widget.basepopup.callback;

/**
 * 弹窗关闭回调
 */
public interface OnDismissListener {
    void onDismiss();
}
