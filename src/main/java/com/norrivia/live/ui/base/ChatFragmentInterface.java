/*
 * Extends LiveDataInterface so a chat fragment can register Observers and a visibility listener,
 * toggle content views, read a role and select a play page.
 */
package com.norrivia.live.ui.base;

import java.util.Observer;

public interface ChatFragmentInterface extends LiveDataInterface {

    void registerChatFragmentObserver(Observer obj);

    void unRegisterChatFragmentObserver(Observer obj);

    void registerChatViewVisible(ChatFragment.ChatViewVisible chatViewVisible);

    void onHideContentView();

    void onShowContentView();

    int getRole();

    void setPlayPageSelect(int position);

}
