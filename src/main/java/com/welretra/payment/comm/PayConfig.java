/*
 * Shared constants for the payment module: the request code for launching the payment screen,
 * return codes, a developer-mode flag, endpoint paths, and enums that map payment methods, order
 * states and payment outcomes to integer codes. The flag and the three unsuffixed URI fields are
 * public mutable statics, so any code may reassign them at runtime, and readers see whatever value
 * was set last.
 */
package com.welretra.payment.comm;

/**
 * 支付相关配置
 */
public class PayConfig {
    /** 支付页面的请求码 */
    public static final int PAY_REQUEST_CODE = 0x7162;
    public static final int RETURNCODE_HE_PAY = 0x7163;
    /**
     * 0x03E8 is 1000 in decimal.
     */
    public static final int RETURNCODE_SUCCESS = 0x03E8;
    /** Debug模式开关 */
    public static boolean VPPAY_DEVELOPER_MODE = true;
    /** 支付相关 URI */
    public static final String PAY_PATH_DEBUG = "/payment/test/api";
    public static final String PAY_PATH_RELEASE = "/payment";
    public static final String PAY_PAYMENT_URI_DEBUG = PAY_PATH_DEBUG + "/pay";
    public static final String PAY_PAYMENT_URI_RELEASE = PAY_PATH_RELEASE + "/pay";
    /**
     * Starts as the release path "/payment/pay"; the debug form of the same endpoint is
     * "/payment/test/api/pay".
     */
    public static String PAY_PAYMENT_URI = PAY_PAYMENT_URI_RELEASE;

    public static final String PAY_PAYMENT_QUERYORDER_URI_DEBUG = PAY_PATH_DEBUG
            + "/queryorder";
    public static final String PAY_PAYMENT_QUERYORDER_URI_RELEASE = PAY_PATH_RELEASE
            + "/queryorder";
    public static String PAY_PAYMENT_QUERYORDER_URI = PAY_PAYMENT_QUERYORDER_URI_RELEASE;

    public static final String PAY_PAYMENT_NOTIFY_URI_DEBUG = PAY_PATH_DEBUG
            + "/notify";
    public static final String PAY_PAYMENT_NOTIFY_URI_RELEASE = PAY_PATH_RELEASE
            + "/notify";
    public static String PAY_PAYMENT_NOTIFY_URI = PAY_PAYMENT_NOTIFY_URI_RELEASE;

    /**
     * 支付方式
     */
    public enum PayMethod {
        /**
         * Each constant carries a fixed integer that getValue() returns, for example wxpay gives
         * 16 and heshibi gives 257.
         */
        alipay(14), wxpay(16), uppay(97), hebaopay(105), heshibi(257);

        private final int value;

        private PayMethod(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 订单状态
     */
    public enum OrderPayStatus {
        /** 交易关闭 */
        close(2990),
        /** 交易取消 */
        cancel(2902),
        /** 交易失败 */
        fail(2500),
        /** 交易进行中 */
        in_process(2100),
        /** 已支付 */
        paid(2900),
        /** 退货中 */
        refunding(2101),
        /** 已退货 */
        refund(2901),
        /** 支付渠道不存在 */
        pay_method_error(1003),
        /** 订单不存在 */
        not_extist(2001);

        private final int value;

        private OrderPayStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * @descript 支付的状态
     */
    public enum PayResult {
        /**
         * Success is 0 and every other outcome is negative; VPPayResult starts its code at cancel,
         * which is -2.
         */
        success(0), fail(-1), cancel(-2), in_process(-3);

        private final int value;

        private PayResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
