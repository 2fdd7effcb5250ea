package com.peldenia.pt.entities;

/**
 * 生成实时电话订单的返回
 */
public class RlphoneOrderEntity {
}
