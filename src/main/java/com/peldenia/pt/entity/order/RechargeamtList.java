/*
 * One recharge tier, the amount paid and the bonus amount, both read-only Strings that callers
 * must parse.
 */
package com.peldenia.pt.entity.order;

/**
 * 充值金额档位
 */
public class RechargeamtList {
    private String rechargeamt;
    private String complimentaryamt;

    public String getRechargeamt() {
        return rechargeamt;
    }

    public String getComplimentaryamt() {
        return complimentaryamt;
    }
}
