/*
 * Read-only result of placing a phone-consultation order: the new record id plus two status codes,
 * all Strings.
 */
package com.peldenia.pt.entity.phone;

/**
 * 电话咨询下单返回：bussinesscode 与 existsorderstatus 表示是否有未支付的订单
 */
public class OrderPhoneResult {
    private String rid;
    private String bussinesscode;
    private String existsorderstatus;

    public String getRid() {
        return rid;
    }

    public String getBussinesscode() {
        return bussinesscode;
    }

    public String getExistsorderstatus() {
        return existsorderstatus;
    }
}
