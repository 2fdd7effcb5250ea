/*
 * Request holding only an order number, fixed at construction since there is neither a setter nor
 * a no-argument constructor.
 */
package com.peldenia.pt.entities.userspace;

/**
 * 支付回调请求
 */
public class PayCallBackReqEntity {
    private String orderno;    // 订单号

    public PayCallBackReqEntity(String orderno) {
        this.orderno = orderno;
    }
}
