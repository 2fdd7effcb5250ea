/*
 * Collects the HTTP endpoint addresses the client calls, as static String fields. The P_ fields
 * are relative paths ending in "?METHOD=" that a caller completes with an operation name. Most
 * other fields are absolute: each joins SERVICE_URL_PREFIX, which Config reads from the ConfigApp
 * singleton, with a module path and usually its METHOD value. A few, such as DOCTOR_LIST_URL, stop
 * at the path and leave the query to the caller. The Config-derived values are computed once, when
 * this class is first initialized, so later changes to ConfigApp are not seen here.
 */
package com.peldenia.pt.commons;

/**
 * Only static fields are declared. Fields whose initializer is a plain literal are compile-time
 * constants and are copied into the classes that use them. Fields that call Config are not, so
 * reading any of those triggers this class's initialization and the Config lookups.
 */
public final class BizInterface {

	/**上传图片相关**/
	public static final String P_IMAGE_URL = "/app/v1/image/?METHOD=";
	/**
	 * Some prefixes put a "/" before "?METHOD=" (image, firstDepartment, radio, hospital) and
	 * others do not (specialty, video, mrecords). The absolute URLs below keep the same form for
	 * each path, so a new constant should copy the form of its module.
	 */
	public static final String P_DDOCTOR_URL = "/app/v1/firstDepartment/?METHOD=";
	public static final String P_RADIO_URL = "/app/v1/radio/?METHOD=";
	/**
	 * The specialty prefix has no slash before the query, and GET_SPE_LIST_SERVICE_URL keeps that
	 * form with METHOD=specialtieslist.
	 */
	public static final String P_SDOCTOR_URL = "/app/v1/specialty?METHOD=";
	/**
	 * GET_HOSPTTAL_LIST_SERVICE_URL builds on this path and appends METHOD=hospitallist, while
	 * DOCTOR_HISPITAL_LIST_URL uses the same path with no trailing slash and no query.
	 */
	public static final String P_HDOCTOR_URL = "/app/v1/hospital/?METHOD=";
	/**
	 * P_VIDEO_URL has no slash before the query, matching UPLOAD_VIDEO_URL, whereas P_RADIO_URL
	 * has one, matching UPLOAD_RADIO_URL.
	 */
	public static final String P_VIDEO_URL = "/app/v1/video?METHOD=";
	/**
	 * The mrecords prefix also backs the medical record list, open, add, modify and delete URLs
	 * below, each with its own METHOD value.
	 */
	public static final String P_MRECORD_URL = "/app/v1/mrecords?METHOD=";

	/**支付相关**/
	public static final String P_PAY_URL = "/app/v1/pay?METHOD=";
	/**
	 * Holds the same text as P_PAY_URL, so the operation is chosen only by the METHOD value
	 * appended; PAY_RESULT below, for example, appends paycallback.
	 */
	public static final String P_PAY_RESULT = "/app/v1/pay?METHOD=";
	
	/** ORDER-相关 **/
	public static final String P_ORDER_URL = "/app/v1/order?METHOD=";
	/** SERVICE-相关 **/
	public static final String P_SERVICE_URL = "/app/v1/service?METHOD=";
	/** PATIENT-相关 **/
	public static final String P_PATIENT_URL = "/LLY/PATIENTSSBASE/?METHOD=";
	/**用户**/
	public static final String P_USER_URL = "/app/v1/puser?METHOD=";
	/**工具**/
	public static final String P_TOOL_URL ="/app/v1/tool?METHOD=";

	/**
	 * Same issue path as FEEDBACK_URL and GET_USER_ISSUE_SERVICE_URL; the latter completes it with
	 * METHOD=pfeedback.
	 */
	public static final String P_SETTING_ISSUE_URL = "/app/v1/issue?METHOD=";
	/**获取版本号**/
	public static final String P_VERSION_URL ="/app/v1/version?METHOD=";
	/**发送短信**/
	public static final String P_SMS_URL = "/app/sms/?METHOD=";
	/**图片相关 无需登录**/
	public static final String P_IMAGE_WITHOUT_LOGIN_URL = "/image/?METHOD=";
	// 服务地址
	public static final String SERVICE_URL_PREFIX = Config.getServerBaseUrl();
	
	/**
	 * Unlike the service URLs, this base comes from OssUtil, not ConfigApp. It is read once here
	 * and reused by UPLOAD_BASE_NO_PHOTO_WHITOUT_LOGIN_URL, so whatever OssUtil returns at class
	 * initialization stays fixed for these fields.
	 */
	public static final String OSS_NORRIVIA_IMG_FILE_URL = Config.getOSSImageBaseUrl();
	/**
	 * Taken from OssUtil's token URL prefix; no other field in this class builds on it.
	 */
	public static final String OSS_NORRIVIA_STATIC_FILE_URL = Config.getOSSFileBaseUrl();

	/**
	 * These page addresses come straight from Config and do not depend on SERVICE_URL_PREFIX, so
	 * changing the API host leaves them unchanged.
	 */
	public static final String URLINTRODUCE = Config.getIntroduceUrl();

	/**产品操作流程**/
	public static final String URLQUESTION = Config.getQuestionUrl();

	/** 登录接口 **/
	public static final String LOGIN_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=plogin";
	/** 自动登录接口 **/
	public static final String LOGIN_AUTO_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=pautologin";

	/** 获取短信验证码接口 **/
	public static final String GET_SMS_VALIDATOR_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/sms/?METHOD=smsvalidator";

	/** 获取注册短信验证码接口 **/
	public static final String USER_REGIST_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=pregisterpwd";

	/** 校验短信验证码接口 **/
	public static final String CHECK_FIND_PWD_VCODE_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=pfindpwdvalidate";

	/** 结束找回密码流程接口 **/
	public static final String REG_FINISH_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=pregisterfinish";

	/** 修改密码(忘记密码) **/
	public static final String FIND_PWD_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=pfindpwd";

	/** 医生服务协议接口 **/
	public static final String SERVICE_AGREEMENT_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=pserviceagreement";

	/** 用户基本信息更新接口 **/
	public static final String MODIFY_BASE_INFO_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=pusermodify";

	/** 我的患者信息（所有患者） **/
	public static final String GET_MY_PATIENT_INFO_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=pmypatients";

	/**
	 * Add and delete share the puser module and differ only in METHOD.
	 * ADD_PATIENT_INFO_SERVICE_URL and DEL_PATIENT_INFO_SERVICE_URL further down hold the same
	 * text, so either name reaches the same operation.
	 */
	public static final String ADD_MY_PATIENT_INFO_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=pmypatientsadd";
	public static final String DEL_MY_PATIENT_INFO_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=pmypatientsdelete";

	/** 我的患者信息（修改患者基本信息） **/
	public static final String MODIFY_MY_PATIENT_INFO_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=pmypatientsmodify";

	/** 服务活动记录 **/
	public static final String GET_PATIENT_ORDER_LIST_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=patientlist";

	/** 专科咨询列表 **/
	public static final String GET_SPECIALY_ADV_LIST_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=specialtyadvisorylist";

	/** 电话咨询列表 **/
	public static final String GET_PHONE_ADV_LIST_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=phoneadvisorylist";

	/** 视频咨询列表 **/
	public static final String GET_VIDEO_ADV_LIST_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=videoadvisorylist";

	/** 患者详情列表 **/
	public static final String GET_PATIENT_DETAIL_ORDER_LIST_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=patientdetaillist";

	/** 医生服务协议 **/
	public static final String GET_PATIENT_RULERS = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=pserviceagreement";

	/** 病历单列表 **/
	public static final String GET_MEDICAL_RECORD_LIST_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/mrecords?METHOD=medicalrecordlist";

	/** 设置病历单开放/关闭状态 **/
	public static final String SET_MEDICAL_OPEN_RECORD_LIST_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/mrecords?METHOD=medicalrecordopen";

	/** 专科接口 **/
	public static final String GET_SPE_LIST_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/specialty?METHOD=specialtieslist";

	/** 二级科室接口 **/
	public static final String GET_DEPART_LIST_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/firstDepartment/?METHOD=departlistbyhid";

	/** 科室类型接口 **/
	public static final String GET_DEPTYPE_LIST_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/firstDepartment/?METHOD=depttype";

	/** 医院接口 **/
	public static final String GET_HOSPTTAL_LIST_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/hospital/?METHOD=hospitallist";

	/** 用户反馈接口 **/
	public static final String GET_USER_ISSUE_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/issue?METHOD=pfeedback";

	/** 修改登陆密码 **/
	public static final String MODIFY_PWD_SERVICE_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=modifypwd";


	/** 关注医生接口地址 **/
	public static final String ADD_DOCTOR_ATTENTION_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=attentiondoctoradd";

	/** 获取医生简介 **/
	public static final String GET_DOCTOR_BRIEF_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=doctorinformation";
	/** 获取医生服务产品 **/
	public static final String GET_DOCTOR_PRODUCT_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/service?METHOD=serviceproduct";
	/** 获取患者评价 **/
	public static final String GET_DOCTOR_VAL_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=patientevaluation";
	/** 提交导诊订单 **/
	public static final String COMMIT_GUIDANCE_ORDER_URL = SERVICE_URL_PREFIX + "/app/v1/order?METHOD=orderguidancegeneration";
	/** 获取我关注的医生列表 **/
	public static final String GET_DOCTOR_ATTENTION_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=attentiondoctorlist";
	/** 取消关注医生接口地址 **/
	public static final String DEL_DOCTOR_ATTENTION_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=attentiondoctordelete";

	/** 获取医生分页接口 **/
	public static final String GET_DOCTOR_PAGE_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=doctorpagelist";

	/** 专科列表 **/
	public static final String DOCTOR_SPECIAL_LIST_URL = SERVICE_URL_PREFIX + "/app/v1/specialty";
	/** 科室列表 **/
	public static final String DOCTOR_DEPART_LIST_URL = SERVICE_URL_PREFIX + "/app/v1/firstDepartment";

	/** 医院列表 **/
	public static final String DOCTOR_HISPITAL_LIST_URL = SERVICE_URL_PREFIX + "/app/v1/hospital";

	/** 医生列表 **/
	public static final String DOCTOR_LIST_URL = SERVICE_URL_PREFIX + "/LLY/PATIENTSSBASE/";

	/** 获取版本号**/
	public static final String VERSION_URL =SERVICE_URL_PREFIX+"/LLY/DOCTORSBASE/";

	/** 反馈意见**/
	public static final String FEEDBACK_URL = SERVICE_URL_PREFIX+"/app/v1/issue";

	/** 关注医生 **/
	public static final String ATTENTION_DOCTOR_URL = SERVICE_URL_PREFIX+"/app/v1/puser";

	/** 用药提醒数量请求地址**/
	public static final String MEDICATION_REMINDER_NUMBER_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=toolsremindList";

	/** 获取用药列表**/
	public static final String GET_MEDICATION_LIST_URL = SERVICE_URL_PREFIX
			+ "/app/v1/puser?METHOD=medicationlist";

	/** 添加用药**/
	public static final String MEDICATION_ADD_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=medicationadd";

	/** 修改用药**/
	public static final String MEDICATION_MODIFY_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=medicationmodify";

	/** 删除用药**/
	public static final String MEDICATION_DELETE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=medicationdelete";

	/** 我的咨询-列表**/
	public static final String GET_ADVISORY_LIST = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=advisorylist";

	/**代诊接口**/
	/*获取医生分组列表*/
	public static final String GET_DOCTOR_GROUP_LIST_URL= SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=doctorgrouplist";
	/**增加医生分组*/
	public static final String ADD_DOCTOR_GROUP_LIST_URL= SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=doctorgroupadd";
	/*修改医生分组*/
	public static final String MODIFY_DOCTOR_GROUP_LIST_URL= SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=doctorgroupmodify";
	/*删除医生分组*/
	public static final String DELETE_DOCTOR_GROUP_LIST_URL= SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=doctorgroupdelete";
	/*为医生对应代诊医生列表*/
	public static final String SET_DOCTOR_GROUP_LIST_URL= SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=doctorgroupset";
	/*获取代诊历史订单列表*/
	public static final String	GET_HISTORY_ORDER_URL = SERVICE_URL_PREFIX + "/app/v1/order?METHOD=porderlist";
	/*获取代诊订单详情*/
	public static final String GET_HISTORY_ORDER_DETAIL_URL= SERVICE_URL_PREFIX + "/app/v1/order?METHOD=porderdetaillist";

	/**
	 * Doctor evaluation sits under puser, while the order and service flows use their own modules;
	 * within a module, only the METHOD value selects the server operation.
	 */
	public static final String EVALUATION_DOCTOR_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=doctorevaluation";

	/**
	 * Built the same way as the rest: for a base B the value is B +
	 * "/app/v1/puser?METHOD=patientvaluationdoctor".
	 */
	public static final String PATIENT_VALUATION_DOCTOR_URL= SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=patientvaluationdoctor";
    /**视频的时间段列表**/
	public static final String BUY_VIDEO_TIMELIST_SERVICE_URL=SERVICE_URL_PREFIX+"/app/v1/order?METHOD=ordervideolist";
	/*预约专家v2 */
	public static final String	BUY_SPECIAL_SERVICE_URL = SERVICE_URL_PREFIX+"/app/v1/order?METHOD=orderspecialtygenerationv2";

    /** 系统消息**/
	public static final String GET_SYSTEM_MESSAGE_URL  = SERVICE_URL_PREFIX+  "/app/v1/puser?METHOD=systemmessage";

	//广场
	/** 科室分类**/
	public static final String GET_DEPT_TYPE_LIST = SERVICE_URL_PREFIX+"/app/v1/tool?METHOD=depttypelist";

	/**
	 * The news list and the department type list above both use the tool module, matching
	 * P_TOOL_URL plus a METHOD value.
	 */
	public static final String GET_NEWS_LIST_URL = SERVICE_URL_PREFIX+"/app/v1/tool?METHOD=newslist";
	
	//版本升级
	public static final String VERSION_UPDATE_URL = SERVICE_URL_PREFIX+"/app/v1/version?METHOD=pversionupgrade";

	/** 病历**/
	public static final String P_MY_ADVISORY_URL = SERVICE_URL_PREFIX + "/app/v1/puser";
	/**
	 * Unlike the "?METHOD=" constants, these are joined with no query. The leading "/" is written
	 * here because getServerBaseUrl does not end in "/". Callers are expected to add METHOD
	 * themselves.
	 */
	public static final String P_MEDICAL_RECORD_URL = SERVICE_URL_PREFIX + "/app/v1/mrecords";
	// 我的医生接口MYPATIENTS_URL
	public static final String P_MYPATIENTS_URL = SERVICE_URL_PREFIX + "/app/v1/puser";
	/**
	 * P_ORDER_LIST_URL, P_DOCTOR_EVALUATION_URL and DOCTOR_LIST_URL all hold the same path with no
	 * query. The request made through any of them is therefore decided only by the query the
	 * caller appends.
	 */
	public static final String P_ORDER_LIST_URL = SERVICE_URL_PREFIX + "/LLY/PATIENTSSBASE/";
	public static final String P_DOCTOR_EVALUATION_URL = SERVICE_URL_PREFIX + "/LLY/PATIENTSSBASE/";
	
	/**
	 * 我的预约
	 * 当前会话列表
	 */
	public static final String HOMEPAGE_ATTENTION_DOCTOR_URL = SERVICE_URL_PREFIX+"/app/v1/puser?METHOD=homepageattentiondoctorlist";

	/**
	 * 我的咨询
	 * 咨询列表
	 */
	public static final String MESSAGE_ADVISORY_LIST = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=advisorylist";

	/**
	 * 待办列表
	 */
	public static final String GET_PBACKLOGLIST_URL = SERVICE_URL_PREFIX + "/app/v1/service?METHOD=pbackloglist";
	
	/**
	 * 服务完成接口
	 */
	public static final String PSERVICE_FINISH_URL = SERVICE_URL_PREFIX + "/app/v1/service?METHOD=pservicefinish";

	/**
	 * 批量获取单子的服务状态
	 */
	public static final String BATCH_GET_SERVICE_STATUS = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=batchgetservicestatus";
	
	/**
	 * 推荐医生列表
	 */
	public static final String GET_RECOMMEND_DOCTOR_LIST_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=doctorrecommendlist";
	
	/**
	 * 通过关键字搜索医生
	 */
	public static final String SEARCH_DOCTOR_BY_KEY_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=hospitalconditionlist";

	/**
	 * 查询医生分页列表
	 */
	public static final String SEARCH_DOCTOR_PAGE_LIST_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=doctorpagelist";
	
	/**
	 * 查询过滤医生列表
	 */
	public static final String SEARCH_FILTER_DOCTOR_LIST_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=doctorpageconditionlist";
	
	/**
	 * 查询专家团队
	 */
	public static final String SEARCH_DOCTOR_TEAM_LIST_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=doctorteamlist";
	
	/**
	 * 获取医生基本信息
	 */
	public static final String GET_DOCTOR_BASE_INFO_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=doctorinformation";
	
	/**
	 * 获取服务产品
	 */
	public static final String GET_SERVICE_PRODUCT_URL = SERVICE_URL_PREFIX + "/app/v1/service?METHOD=serviceproduct";
	
	/**
	 * 获取患者评价
	 */
	public static final String GET_PATIENT_EVALUATION_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=patientevaluation";
	
	/**
	 * 获取服务描述
	 */
	public static final String GET_ORDER_SERVICE_DESCRIPTION_URL = SERVICE_URL_PREFIX + "/app/v1/order?METHOD=orderservicedescription";
	
	/**
	 * 获取订单信息
	 */
	public static final String GET_ORDER_INFO_URL = SERVICE_URL_PREFIX + "/app/v1/order?METHOD=getorderinfo";
	
	/**
	 * 获取服务情况
	 */
	public static final String GET_ORDER_SERVICE_STATUS_URL = SERVICE_URL_PREFIX + "/app/v1/order?METHOD=whetherorderservicev2";
	
	/**
	 * 获取电话服务描述
	 */
	public static final String GET_PHONE_SERVICE_DESCRIPTION_URL = SERVICE_URL_PREFIX + "/app/v1/order?METHOD=orderphonelist";
	
	/**
	 * 获取视频服务描述
	 */
	public static final String GET_VIDEO_SERVICE_DESCRIPTION_URL = SERVICE_URL_PREFIX + "/app/v1/order?METHOD=ordervideolist";
	
	/**
	 * 获取照片购买地址
	 */
	public static final String BUY_PHOTO_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/order?METHOD=orderspecialtygenerationv2";
	
	/**
	 * 获取电话购买地址
	 */
	public static final String BUY_PHONE_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/order?METHOD=orderphonegeneration";
	
	/**
	 * 获取视频购买地址
	 */
	public static final String BUY_VIDEO_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/order?METHOD=ordervideogeneration";
	
	/**
	 * <br>功能简述: 取消服务单
	 */
	public static final String CANCEL_ORDER_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/pay?METHOD=cancelorder";
	
	/**
	 * <br>功能简述: 关注医生 
	 */
	public static final String ATTENTION_DOCTOR_ADD_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=attentiondoctoradd";
	
	/**
	 * <br>功能简述: 取消关注医生 
	 */
	public static final String ATTENTION_DOCTOR_DELETE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=attentiondoctordelete";

	/**
	 * 扫描医生二维码获取医生
	 */
	public static final String GET_ID_BY_NUM = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=scandoctorqrcode";

	/**
	 * <br>功能简述: 获取我的消息
	 */
	public static final String GET_MY_MESSAGE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=systemmessage";

	/**
	 * <br>功能简述: 获取排班
	 */
	public static final String GET_WORK_SCHEDULE_LIST = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=pworkschedulelist";

	/**
	 * <br>功能简述: 用户咨询记录列表
	 */
	public static final String USER_CONSULT_HISTORY_LIST = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=advisorylist";

	/**
	 * 获取病历单列表
	 */
	public static final String GET_CASE_CARD_LIST__URL = SERVICE_URL_PREFIX + "/app/v1/mrecords?METHOD=medicalrecordlist";

	/**
	 * 获取订单记录列表
	 */
	public static final String GET_ORDER_HISTORY_LIST = SERVICE_URL_PREFIX + "/app/v1/order?METHOD=porderlist";

	/**
	 * 获取导诊咨询记录列表
	 */
	public static final String GET_GUIDANCE_HISTORY_LIST = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=guidanceadvisorylist";

	/**
	 * 获取订单详情列表
	 */
	public static final String GET_ORDER_DETAIL_URL = SERVICE_URL_PREFIX + "/app/v1/order?METHOD=porderdetaillist";

	/** 添加病历地址*/
	public static final String ADD_MEDICAL_RECORD__URL = SERVICE_URL_PREFIX + "/app/v1/mrecords?METHOD=medicalrecordadd";

	/** 修改病历地址*/
	public static final String MODIFY_MEDICAL_RECORD_URL = SERVICE_URL_PREFIX + "/app/v1/mrecords?METHOD=medicalrecordmodify";

	/**
	 * Completes the add, modify and delete set on mrecords. All three are absolute and already
	 * carry their METHOD value, unlike P_MEDICAL_RECORD_URL.
	 */
	public static final String DEL_MEDICAL_RECORD_URL = SERVICE_URL_PREFIX + "/app/v1/mrecords?METHOD=medicalrecorddelete";

	/** 添加患者信息*/
	public static final String ADD_PATIENT_INFO_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=pmypatientsadd";

	/** 删除患者信息*/
	public static final String DEL_PATIENT_INFO_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=pmypatientsdelete";

	/** 修改患者信息*/
	public static final String MODIFY_PATIENT_INFO_SERVICE_URL = SERVICE_URL_PREFIX + "/app/v1/puser?METHOD=pmypatientsmodify";

	/**上传头像**/
	public static final String UPLOAD_BASE_NO_PHOTO_URL = SERVICE_URL_PREFIX+"/app/v1/image/?METHOD=uploadbasenophotoforandroid";

	/**
	 * Differs from UPLOAD_BASE_NO_PHOTO_URL only in its METHOD value, which lacks the forandroid
	 * suffix; both use the /app/v1/image/ path under SERVICE_URL_PREFIX.
	 */
	public static final String UPLOAD_BASE_PHOTO_URL = SERVICE_URL_PREFIX +"/app/v1/image/?METHOD=uploadbasenophoto";

	/**
	 * Built on the OSS image base instead of SERVICE_URL_PREFIX, and uses the /image/ path of
	 * P_IMAGE_WITHOUT_LOGIN_URL rather than /app/v1/image/. This upload URL therefore shares
	 * neither base nor path with the logged-in upload URLs.
	 */
	public static final String UPLOAD_BASE_NO_PHOTO_WHITOUT_LOGIN_URL = OSS_NORRIVIA_IMG_FILE_URL+"/image/?METHOD=uploadbasenophotoforandroid";

	/**上传图片**/
	public static final String UPLOAD_BUSINESS_NO_PHOTO_URL = SERVICE_URL_PREFIX+"/image/?METHOD=uploadbusinessnophoto";
	/**
	 * Radio and video uploads follow their P_ prefixes: the radio URL keeps the slash before the
	 * query and the video URL does not.
	 */
	public static final String UPLOAD_RADIO_URL = SERVICE_URL_PREFIX+"/app/v1/radio/?METHOD=uploadradio";
	public static final String UPLOAD_VIDEO_URL = SERVICE_URL_PREFIX+"/app/v1/video?METHOD=uploadvideo";

	/**
	 * Both pay URLs use the pay module and differ only in METHOD (getpayurl and paycallback).
	 * CANCEL_ORDER_SERVICE_URL uses the same module with cancelorder.
	 */
	public static final String GET_PAY_URL = SERVICE_URL_PREFIX+"/app/v1/pay?METHOD=getpayurl";
	public static final String PAY_RESULT = SERVICE_URL_PREFIX+"/app/v1/pay?METHOD=paycallback";

}
