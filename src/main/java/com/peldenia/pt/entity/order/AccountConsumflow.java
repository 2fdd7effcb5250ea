/*
 * One balance-consumption entry with five read-only String fields; amount and balance stay text,
 * so callers parse them before doing arithmetic.
 */
package com.peldenia.pt.entity.order;

/**
 * 余额消费流水
 */
public class AccountConsumflow {
    private String name;
    private String type;
    private String amt;
    private String balance;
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

    public String getBalance() {
        return balance;
    }

    public String getDate() {
        return date;
    }
}
