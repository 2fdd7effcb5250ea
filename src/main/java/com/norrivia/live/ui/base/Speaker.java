/*
 * Reports whether the implementer has the voice button turned on.
 */
package com.norrivia.live.ui.base;

/**
 * 打开语音按钮接口
 */

public interface Speaker {
    boolean isSpeaker();
}
