/*
 * Supplies server and file-host base addresses, fixed web page addresses and a server address
 * cached in preferences. Server bases are read from the ConfigApp singleton, and OSS bases from
 * OssUtil, on each call. BizInterface captures several of them once, at its class initialization.
 */
package com.peldenia.pt.commons;

import android.content.Context;
import android.text.TextUtils;

import com.norrivia.app.ConfigApp;

import dt.peldenia.com.basemodule.util.OssUtil;
import dt.peldenia.com.basemodule.util.PrefUtils;

public class Config {
	
	/** 
	 * 是否开启日志输出
	 */
	public static final boolean IS_PRINT_LOG = true;
	/**
	 * 数据库版本
     */
	public static final int DB_VERSION = 5;

	/**
	 * 服务地址在preference中缓存时使用的key
	 */
	private static final String HOST = "API.NORRIVIA.COM.release";

	/**
	 * Reads the value PrefUtils holds under HOST, the same key setSaveUrl writes.
	 */
	public static String getSaveUrl(Context mContext) {
		return PrefUtils.getString(mContext, HOST);
	}

	/**
	 * Returns PrefUtils' success flag unchanged.
	 */
	public static boolean setSaveUrl(Context mContext, String ipUrl) {
		return PrefUtils.putString(mContext, HOST, ipUrl);
	}

	/**
	 * 获取主域名
	 */
	public static String getServerBaseUrl() {
		// Read fresh on each call; BizInterface and GetServerUrlPrefix both depend on it.
		return ConfigApp.getInstance().getUrl_api();
	}

	/**
	 * 获取mSite服务域名
	 */
	public static String getServerMsiteBaseUrl() {
		return ConfigApp.getInstance().getUrl_msite();

	}

	/**
	 * 获取微信服务域名
	 */
	public static String getWeixinBaseUrl() {
		return ConfigApp.getInstance().getUrl_weixin();

	}
	/**
	 * 获取图片服务器root
	 */
	public static String getOSSImageBaseUrl() {
		return OssUtil.getOssPublicImagePrefix();
	}
	/**
	 * 获取文件服务器root
	 */
	public static String getOSSFileBaseUrl() {
		return OssUtil.getOssTokenUrlPrefix();
	}

	/**
	 * 产品介绍
	 */
	public static String getIntroduceUrl() {
		return "http://m.medapp.example/static/view/embedded/pt_func.html";
	}

	/** 产品操作流程 */
	public static String getQuestionUrl() {
		return "http://m.medapp.example/static/view/embedded/pt_faq.html";
	}

	/** 代诊规则 */
	public static String getPhoneRule() {
		return "http://html.medapp.example/html/app/accountingRules.html";
	}

	/**
	 * 主域名，保证以"/"结尾；为空时返回空串
	 */
	public static final String GetServerUrlPrefix() {
		String theDomain = getServerBaseUrl();
		// TextUtils.isEmpty covers both null and "". For example, "api" becomes "api/", "api/"
		// stays as it is, and null gives "".
		if (!TextUtils.isEmpty(theDomain)) {
			if (!theDomain.endsWith("/")) {
				theDomain += "/";
			}
			return theDomain;
		}
		return "";
	}

	
	
}
