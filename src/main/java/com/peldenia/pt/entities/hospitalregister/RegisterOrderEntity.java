/*
 * Read-only pair of type and orderid; comparing as "1".equals(getType()) avoids a null pointer
 * when type is absent.
 */
package com.peldenia.pt.entities.hospitalregister;

/**
 * 挂号下单返回：type 为 "1" 时有未支付的订单
 */
public class RegisterOrderEntity {
    private String type;
    private String orderid;

    public String getType() {
        return type;
    }

    public String getOrderid() {
        return orderid;
    }
}
