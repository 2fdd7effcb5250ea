/*
 * Holds the chat presenter passed in at construction; the model exposes no other state or methods.
 */
package com.peldenia.pt.pages.im.impl;

import com.peldenia.pt.pages.im.i.IChatModel;
import com.peldenia.pt.pages.im.i.IChatPresenter;

/**
 * pages.im ChatActivity Model
 *
 */
public class ChatModel implements IChatModel{

    private final IChatPresenter presenter;

    public ChatModel(IChatPresenter presenter) {
        this.presenter = presenter;
    }
}
