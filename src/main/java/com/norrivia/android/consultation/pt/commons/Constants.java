/*
 * Shared key strings under which screens pass pay status and order details such as type, rid,
 * group tag and order number.
 */
package com.norrivia.android.consultation.pt.commons;

public class Constants {
    /*支付状态的传递*/
    public static final String PAY_STATUS = "pay_status";
    /**
     * 跳转到会诊订单详情时，传递订单的类型
     */
    public static final String ORDER_TYPE = "orderType";
    /**
     * 跳转到会诊订单详情时，传递订单服务项目明细表ID
     */
    public static final String ORDER_RID = "rid";
    /**
     * 跳转到会诊订单详情时，传递是否是我的获得团队的Tag.
     */
    public static final String ORDER_CONSULTATION_GROUP = "consultationgroup";
    /**
     * 跳转到订单详情跳转传递的订单号
     */
    public static final String ORDER_NUMBER = "orderNo";
}
