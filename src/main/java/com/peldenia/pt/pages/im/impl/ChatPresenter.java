/*
 * Builds its model with itself as presenter, and asks the view to suggest enabling notifications
 * only when the system reports them disabled for the app.
 */
package com.peldenia.pt.pages.im.impl;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.peldenia.pt.pages.im.i.IChatPresenter;
import com.peldenia.pt.pages.im.i.IChatView;

/**
 * pages.im ChatActivity Presenter
 *
 */
public class ChatPresenter implements IChatPresenter {
    private final IChatView view;
    private final ChatModel model;

    public ChatPresenter(IChatView view) {
        this.view = view;
        model = new ChatModel(this);
    }

    @Override
    public void checkNotifyStatus(Context context) {
        NotificationManagerCompat compat = NotificationManagerCompat.from(context);
        boolean isOpened = compat.areNotificationsEnabled();
        // Nothing reaches the view while notifications are enabled; while they stay disabled, each
        // call prompts again.
        if (!isOpened) {
            view.suggestToOpenNotify();
        }
    }
}
