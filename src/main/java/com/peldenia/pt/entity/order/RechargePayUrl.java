/*
 * Wraps one payment URL String, read-only and unchecked.
 */
package com.peldenia.pt.entity.order;

/**
 * 充值支付地址
 */
public class RechargePayUrl {
    private String payurl;

    public String getPayurl() {
        return payurl;
    }
}
