/*
 * Write-only request: one id with a setter and no getter.
 */
package com.peldenia.pt.entities.doctor;

/**
 * 取消订单请求
 */
public class CancelorderReqEntity {
    private String rid;

    public void setRid(String rid) {
        this.rid = rid;
    }
}
