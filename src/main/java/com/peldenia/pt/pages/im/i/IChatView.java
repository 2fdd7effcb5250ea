/*
 * Declares the one callback the chat presenter uses to prompt enabling notifications.
 */
package com.peldenia.pt.pages.im.i;

/**
 * ChatActivity View
 */
public interface IChatView {
    void suggestToOpenNotify();
}
