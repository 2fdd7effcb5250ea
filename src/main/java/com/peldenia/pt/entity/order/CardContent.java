/*
 * Describes one card by id, number, name, amount and a recharge flag, all read-only Strings; the
 * flag is text, so callers compare it as a String.
 */
package com.peldenia.pt.entity.order;

/**
 * 充值卡
 */
public class CardContent {
    private String rid;
    private String no;
    private String name;
    private String amt;
    private String isrechger;

    public String getRid() {
        return rid;
    }

    public String getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

    public String getAmt() {
        return amt;
    }

    public String getIsrechger() {
        return isrechger;
    }
}
