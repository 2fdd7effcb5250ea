/*
 * Callbacks for a bar being shown or hidden.
 */
package com.norrivia.live.ui.base;

public interface IBarVisibility {

    void onBarShow();

    void onBarHide();

}
