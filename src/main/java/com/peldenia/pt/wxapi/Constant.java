/*
 * Holds WeChat identifiers as static strings; AppRegister reads APP_ID from here when it
 * registers.
 */
package com.peldenia.pt.wxapi;

public class Constant {
	// 微信开放平台和商户约定的密钥
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";// 公众号 id
	public static  String MCH_ID = "YOUR_MCH_ID";// 商户号
	public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";// 开放平台上的 appsecret，和APP_KEY不同

	public static final String APP_KEY = "YOUR_WECHAT_APP_KEY";
}
