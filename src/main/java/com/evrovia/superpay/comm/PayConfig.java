/*
 * Holds shared payment constants: request codes for activity results, release and test server
 * paths, and three enums. The enums map payment channels, client result codes and server order
 * states to integers. The three mutable URI fields start at their release values.
 */
package com.evrovia.superpay.comm;

public class PayConfig {


	public static final int RETURNCODE_SUCCESS = 1000;                   //服务器返回状态码，成功
	/**
	 * VPPayActivity uses this request code when opening HePayActivity and checks it in
	 * onActivityResult.
	 */
	public static final int RETURNCODE_HE_PAY = 29027;
	public static final int PAY_REQUEST_CODE = 29026;
	
	
	/**
	 * Public and non-final, so any code can change it at run time.
	 */
	public static boolean VPPAY_DEVELOPER_MODE = true; 
	public static final String PAY_PATH_RELEASE = "/payment";
	public static final String PAY_PATH_DEBUG = "/payment/test/api";
	
	public static final String PAY_PAYMENT_URI_RELEASE = "/payment/pay";
	public static final String PAY_PAYMENT_QUERYORDER_URI_RELEASE = "/payment/queryorder";
	public static final String PAY_PAYMENT_NOTIFY_URI_RELEASE = "/payment/notify";
	public static final String PAY_PAYMENT_URI_DEBUG = "/payment/test/api/pay";
	public static final String PAY_PAYMENT_QUERYORDER_URI_DEBUG = "/payment/test/api/queryorder";
	public static final String PAY_PAYMENT_NOTIFY_URI_DEBUG = "/payment/test/api/notify";

	/**
	 * These are not final; they start as the release paths and can be reassigned, for example to
	 * the matching _DEBUG constants.
	 */
	public static  String PAY_PAYMENT_URI = PAY_PAYMENT_URI_RELEASE;
	public static  String PAY_PAYMENT_QUERYORDER_URI = PAY_PAYMENT_QUERYORDER_URI_RELEASE;	//订单查询
	public static  String PAY_PAYMENT_NOTIFY_URI = PAY_PAYMENT_NOTIFY_URI_RELEASE;	// 支付结果通知

	/**
	 * 支付方式
	 *
	 */
	public enum PayMethod {
		/** 支付宝支付 */
		alipay(14),
		/** 微信支付 */
		wxpay(16),
		/** 银联支付 */
		uppay(97),
		/** 合宝支付 */
		hebaopay(105),
		/**
		 * VPPayActivity accepts its value 257 alongside uppay (97) and hebaopay (105).
		 */
		heshibi(257)
		;
		private final int value;

		private PayMethod(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
		
	};
	/**
	 * vpay支付返回的code
	 *
	 */
	public enum PayResult {
		/**
		 * VPPayActivity writes these codes into its returned pay_result; 0 is the only success
		 * value.
		 */
		success(0),
		fail(-1),
		cancel(-2),
		in_process(-3),
		
		;
		private final int value;

		private PayResult(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	};

	/**
	 * Order states as integer codes, separate from the client-side PayResult values.
	 */
	public enum OrderPayStatus {
		close(2990),
		cancel(2902),
		fail(2500),
		in_process(2100),
		paid(2900),
		refunding(2101),
		refund(2901),
		/**付款方式有误*/
		pay_method_error(1003),
		not_extist(2001);
		private final int value;

		private OrderPayStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	};


}
