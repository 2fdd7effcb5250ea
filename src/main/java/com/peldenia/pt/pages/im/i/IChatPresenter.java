/*
 * Declares the presenter contract for the chat screen, limited to a notification check.
 */
package com.peldenia.pt.pages.im.i;

import android.content.Context;

/**
 * ChatActivity Presenter
 *
 */
public interface IChatPresenter {
    void checkNotifyStatus(Context context);
}
