/*
 * One third-party payment entry with name, type, amount and date. Unlike the balance entries it
 * has no balance field, and all values are read-only Strings.
 */
package com.peldenia.pt.entity.order;

/**
 * 第三方支付流水
 */
public class ThirdpayFlow {
    private String name;
    private String type;
    private String amt;
    private String date;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAmt() {
        return amt;
    }

    public String getDate() {
        return date;
    }
}
