/*
 * Callback contract with a single withDraw method that receives a MessageEntity.
 */
package com.torbevio.im.withdraw;

import com.torbevio.im.entity.MessageEntity;

public interface IWithDrawListener {
    void withDraw(MessageEntity entity);
}
