package com.peldenia.pt.pages.im.i;

/**
 * ChatActivity Model
 *
 */
public interface IChatModel {}
