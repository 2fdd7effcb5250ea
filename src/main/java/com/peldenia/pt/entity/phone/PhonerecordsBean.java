package com.peldenia.pt.entity.phone;

/**
 * 通话记录
 */
public class PhonerecordsBean {
}
