package com.peldenia.pt.entity.order;

/**
 * 兑换地址
 */
public class ExchargeUrlEntity {
}
