/*
 * Keeps the latest message list and broadcasts each new one; addObserver replays the stored list
 * so late observers start with current messages.
 */
package com.norrivia.live.ui.base;

import com.torbevio.im.entity.MessageEntity;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatFragmentMsgObservale extends Observable {

    private List<MessageEntity> messageList;

    public void setNewMessage(final List<MessageEntity> msgList) {
        messageList = msgList;
        // Without setChanged, notifyObservers would skip every observer.
        setChanged();
        notifyObservers(msgList);
    }

    public List<MessageEntity> getMessageList() {
        return messageList;
    }

    @Override
    public void addObserver(Observer o) {
        super.addObserver(o);
        if (messageList != null) {
            o.update(this, messageList);
        }
    }

}
