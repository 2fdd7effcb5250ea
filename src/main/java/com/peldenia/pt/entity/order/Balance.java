package com.peldenia.pt.entity.order;

/**
 * 余额
 */
public class Balance {
}
