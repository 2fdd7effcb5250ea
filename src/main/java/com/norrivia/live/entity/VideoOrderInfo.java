/*
 * Holds only the order id string from the server reply.
 */
package com.norrivia.live.entity;

/**
 * 付费报名时创建的订单
 */
public class VideoOrderInfo {

    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
