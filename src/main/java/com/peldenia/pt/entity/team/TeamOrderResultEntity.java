/*
 * Exposes the id of the order just created, read-only through getRid.
 */
package com.peldenia.pt.entity.team;

/**
 * 团队咨询下单返回
 */
public class TeamOrderResultEntity {
    /**
     * 生成的订单id，去支付时用
     */
    private String rid;

    public String getRid() {
        return rid;
    }
}
