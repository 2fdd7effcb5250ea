/*
 * Builds each server endpoint URL once, by appending a fixed path to the base address that Config
 * supplies when this class first loads. All paths except CHINAMOVE sit under /app, most of them
 * with a v1, v2 or v3 segment, so one resource can have several versioned URLs side by side.
 * CHINAMOVE alone uses an /api path that names a whole operation.
 */
package com.peldenia.pt.constant;

import com.peldenia.pt.commons.Config;

/**
 * Every field is static final and is built during class initialisation, so a base URL changed in
 * Config afterwards is not seen here until the process starts again. If getServerBaseUrl returns
 * null, string concatenation makes each URL begin with the text null.
 */
public class InterfaceUrl {

	//前置服务器地址
	public static final String SERVICE = Config.getServerBaseUrl();

	//用户接口
	public static final String PUSER = SERVICE+"/app/v1/puser";
	//帐户接口
	public static final String PACCOUNT=SERVICE+"/app/v1/paccount";
	//帐户接口
	public static final String PACOUNT_ALL=SERVICE+"/app/v2/paccount";
	//用户接口
	public static final String PUSER2 = SERVICE + "/app/v2/puser";
	//用户接口
	public static final String PUSER3 = SERVICE + "/app/v3/puser";
	//患者端接口
	public static final String PSERVICE = SERVICE + "/app/v1/service";
	//病历接口
	public static final String MRECOR = SERVICE + "/app/v1/mrecords";

	//问题接口
	public static final String ISSUE =SERVICE + "/app/v1/issue";

	//定单接口
	public static final String ORDER  = SERVICE + "/app/v1/order";
	//支付接口
	public static final String PAY = SERVICE+"/app/v1/pay";
	//工具类接口
	public static final String TOOL = SERVICE+"/app/v1/tool";
	//短信验证接口
	public static final String  SMS = SERVICE + "/app/sms";

	//图片上传接口
	public static final String IMAGE = SERVICE + "/app/v1/image";

	//录音上传接口
	public static final String RADIO = SERVICE + "/app/v1/radio";

	//科室接口
	public static final String DEPARTMENT = SERVICE + "/app/v1/department";
	//科室接口
	public static final String DEPARTMENT_V2 = SERVICE + "/app/v2/department";

	//医院接口
	public static final String HOSPITAL = SERVICE + "/app/v1/hospital";
	//医院接口
	public static final String HOSPITAL2 = SERVICE + "/app/v2/hospital";
	//随访接口
	public static final String FOLLOWUP = SERVICE + "/app/v1/followup";
	//随访接口
	public static final String FOLLOWUP_V2 = SERVICE + "/app/v2/followup";
	//医生团队
	public static final String TEAM=SERVICE+"/app/v1/team";
	//版本升级接口
	public static final String VERSION=SERVICE+"/app/v1/version";
	//第三方登陆接口
	public static final String THIRD=SERVICE+"/app/v1/third";


	//字数相关接口
	public static final String WORD=SERVICE+"/app/v1/word";
	//红包相关接口
	public static final String COUPON=SERVICE+"/app/v1/activities";

	//空气检测
	public static final String CITYBLUETOOTH = SERVICE+"/app/v1/iot";
	//检测样本上传
	public static final String CHINAMOVE = SERVICE + "/api/v1/open/detection/upload-test-sample";

}
