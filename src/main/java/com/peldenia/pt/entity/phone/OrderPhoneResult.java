package com.peldenia.pt.entity.phone;

/**
 * 电话咨询下单返回
 */
public class OrderPhoneResult {
}
