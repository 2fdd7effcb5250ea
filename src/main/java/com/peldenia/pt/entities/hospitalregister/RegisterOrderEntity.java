package com.peldenia.pt.entities.hospitalregister;

/**
 * 挂号下单返回
 */
public class RegisterOrderEntity {
}
