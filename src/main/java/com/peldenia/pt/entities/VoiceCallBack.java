package com.peldenia.pt.entities;

/**
 * 发起通话的返回
 */
public class VoiceCallBack {
}
