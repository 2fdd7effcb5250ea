package com.peldenia.pt.entities.userspace;

/**
 * 支付回调请求
 */
public class PayCallBackReqEntity {
    private String rid;

    public PayCallBackReqEntity(String rid) {
        this.rid = rid;
    }

    public String getRid() {
        return rid;
    }
}
