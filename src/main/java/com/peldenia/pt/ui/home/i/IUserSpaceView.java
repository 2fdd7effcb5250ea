/*
 * Declares one callback that shows or hides the message tip.
 */
package com.peldenia.pt.ui.home.i;

public interface IUserSpaceView {
    void showMessageTip(boolean isTip);
}
