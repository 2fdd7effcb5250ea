/*
 * Holds the app's shared constants: preference and parameter key strings, relative directory
 * paths, screen tags, status and notification codes, paging settings and an action prefix. Three
 * thumbnail sizes are computed rather than written out, by calling DensityUtil.dip2px with
 * whatever PTApplication.getInstance() returns when this class is first loaded, so they are fixed
 * for the rest of the process. Several public static fields lack final, so any code can reassign
 * them and every later reader sees the new value. The static final String and int literals are
 * compile-time constants that javac copies into calling classes, so changing one means recompiling
 * its users.
 */
package com.peldenia.pt.commons;

import android.content.Context;

import com.peldenia.pt.PTApplication;
import com.peldenia.pt.utils.DensityUtil;

import java.io.File;

/**
 * 常量
 */
public final class Constants {

	/* -------------------------------------------------- APP ---------------------------------------------------*/

	// 本地SharedPreference的key
	public static final String SP_UID = "sp_uid";
	/**
	 * If these keys are used to read values saved by earlier runs, renaming one of the strings
	 * leaves the old entries behind under the old name.
	 */
	public static final String SP_TOKEN = "sp_token";
	public static final String LAST_UID="last_uid";
	public static final String SP_PASSWORD = "sp_password";

	/**
	 * 小于起始消息id编号 作为结束标识
	 **/
	public static final String SP_MAX_MESSAGE_INDEX = "sp_max_message_index";
	public static final String PARAM_APP_SHARE = "app_share";

	// 小目录
	public static final String PARAM_APP_CATALOG = "evrovia" + File.separator + "pt";
	/**
	 * With Android's "/" separator this becomes "evrovia/pt/cache"; the other three paths extend
	 * the same relative base the same way, so the base they resolve against is set by the code
	 * that uses them.
	 */
	public static final String APP_CACHE_CATALOG = PARAM_APP_CATALOG + File.separator + "cache";
	public static final String APP_THUMBNAIL_CATALOG = PARAM_APP_CATALOG + File.separator + "thumbnail";
	public static final String APP_TMP_CATALOG = PARAM_APP_CATALOG + File.separator + "tmp";
	public static final String APP_LOG = PARAM_APP_CATALOG + File.separator + "log";

	// 图片缩略图宽度
	public static final int VIDEO_THUMBNAIL_WIDTH = DensityUtil.dip2px(
			PTApplication.getInstance(), 103);
	/**
	 * This and the neighbouring sizes are computed once, during class initialisation, from the
	 * same input the video width uses; the image height passes 70 instead of 103.
	 */
	public static final int IMAGE_THUMBNAIL_WIDTH = DensityUtil.dip2px(
			PTApplication.getInstance(), 103);
	public static final int IMAGE_THUMBNAIL_HEIGHT = DensityUtil.dip2px(
			PTApplication.getInstance(), 70);

	/**
	 * 文件类型
	 */
	public enum FileType {
		/**
		 * Each enum value has a suffix constant below with a matching comment, but nothing in this
		 * class maps one to the other, so adding a file type means adding both by hand.
		 */
		FILE_TYPE_AUDIO, // 音频
		FILE_TYPE_VIDEO, // 视频
		FILE_TYPE_IMAGE, // 图片
		FILE_TYPE_TMP, // 临时文件
		FILE_TYPE_THUMBNAIL; // 缩略图
	}
	// 支持的文件类型后缀
	public static final String SUFFIX_AUDIO_FILE = "sound";// 音频后缀
	/**
	 * These suffixes are plain words without a leading dot.
	 */
	public static final String SUFFIX_VIDEO_FILE = "video";// 视频后缀
	public static final String SUFFIX_IMAGE_FILE = "png";// 图片后缀
	public static final String SUFFIX_TMP_FILE = "tmp";// 临时文件后缀
	public static final String SUFFIX_IMAGE_THUMBNAIL = "thumbnail";//
																	// 缩略图后缀

	public static final int NETWORK_NOT_AVAILABLE = 509;
	
	//服务站标识
	public static final String SERVICE_STATUS_INACTIVE =  "0" ;
	/**
	 * Statuses are kept as the strings "0" to "3", not ints, so they must be compared with equals;
	 * == on strings tests identity, not content.
	 */
	public static final String SERVICE_STATUS_NORMAL =  "1" ;
	public static final String SERVICE_STATUS_FINISHED =  "2" ;
	public static final String SERVICE_STATUS_CANCLED =  "3" ;
	
	public static final String HISTORY_DETAIL = "historyDetail";
	public static final String HISTORY_ORDER = "historyOrder";

	/**
	 * other
	 */
	public static final int SELECT_CITY_OK_FOR_RESULT = 1;//选择城市
	/*---------------------------------------------------TAG----------------------------------------------------------*/
	public static final String TAG_LOGIN_ACTIVITY = "tag_login_activity";
	/**
	 * Each tag is a distinct literal; two screens given the same value would be indistinguishable
	 * wherever tags are compared.
	 */
	public static final String TAG_LOGINMAIN_ACTIVITY = "tag_loginmain_activity";
	public static final String TAG_REGISTSHOW_ACTIVITY = "tag_registshow_activity";
	public static final String TAG_PHONEREGIST_ACTIVITY = "tag_phoneregist_activity";
	public static final String TAG_MAIN_ACTIVITY = "tag_main_activity";
	public static final String TAG_USERSPACE_SETTING_ABOUT_US_ACTIVITY = "tag_userspace_setting_about_us_activity";
	public static final String TAG_CLINICYYZXDETAIL_ACTIVITY = "tag_clinicyyzxdetail_activity";
	public static final String TAG_DOCTORCLINICBUY_ACTIVITY = "tag_doctorclinicbuy_activity";
	public static final String TAG_MESSAGE_ACTIVITY = "tag_message_activity";
	public static final String TAG_FOR_YOUR_ADVISE_ACTIVITY = "tag_for_your_advise_activity";
	public static final String TAG_RESET_PASSWORD_ACTIVITY = "tag_reset_password_activity";
	public static final String TAG_USERSPACE_MODIFY_PASSWORD_ACTIVITY = "tag_userspace_modify_password_activity";
	public static final String TAG_FORGET_PASSWORD_ACTIVITY = "tag_forget_password_activity";
	public static final String TAG_MESSAGE_SETTING_ACTIVITY = "tag_message_setting_activity";
	public static final String TAG_TOUCHS = "tag_touchs";
	public static final String TAG_USER_SPACE_MAIN_FRAGMENT = "tag_user_space_main_fragment";
	public static final String TAG_CHECK_FOR_UPDATE_ACTIVITY = "tag_check_for_update_activity";
	public static final String TAG_SETTING_SHOW_ACTIVITY = "tag_setting_show_activity";
	public static final String TAG_USER_INFO_ACTIVITY = "tag_user_info_activity";
	public static final String TAG_USER_INFO_UPDATE_ACTIVITY = "tag_user_info_update_activity";
	public static final String TAG_USER_CASE_CARD_ACTIVITY = "tag_user_case_card_activity";
	// --- 工具 ---
	public static final String TAG_TOOLS_SHOW_ACTIVITY = "tag_tools_show_activity";
	// --- 提醒 ---
	public static final String TAG_REMIND_TOOL_SHOW_ACTIVITY = "tag_remind_tool_show_activity";
	// --- 就医百科 ---
	public static final String TAG_CITYSELECT_ACTIVITY = "tag_cityselect_activity";
	public static final String TAG_DOCTORCLINIC_ACTIVITY = "tag_doctorclinic_activity";
	public static final String TAG_DISEASESEARCH_ACTIVITY = "tag_diseasesearch_activity";
	public static final String TAG_OFFICESEARCH_ACTIVITY = "tag_officesearch_activity";
	public static final String TAG_HISPITALSEARCH_ACTIVITY = "tag_hispitalsearch_activity";
	public static final String TAG_OFFICESEARCHSEARCH_ACTIVITY = "tag_officesearchsearch_activity";
	public static final String TAG_USER_WEB_VIEW_ACTIVITY = "tag_user_web_view_activity";
	public static final String TAG_HISTORY_ORDER_EVALUATION_ACTIVITY="tag_history_order_evaluation_activity";
	public static final String TAG_HISTORY_ORDER_EVALUATION_DETAIL_ACTIVITY="tag_history_order_evaluation_detail_activity";

	public static final String TAG_DOCK_FRAGMENT = "tag_dock_fragment";
	
	// --- 发就医单 ---
	public static final String TAG_DOCTORLIST_ACTIVITY = "tag_doctorlist_activity";
	public static final String TAG_FORMCONFIRM_ACTIVITY = "tag_formconfirm_activity";
	public static final String TAG_FORMGOTOASK_ACTIVITY = "tag_formgotoask_activity";
	public static final String TAG_HISTORYFORM_ACTIVITY = "tag_historyform_activity";

	// 关注
	public static final String TAG_ATTENTION_LIST_SHOW_ACTIVITY = "tag_attention_list_show_activity";
	
	// USER ASK
	public static final String TAG_USER_ASK_ACTIVITY = "tag_user_ask_activity";
	public static final String TAG_USER_ASK_IMAGE_CHAT_ACTIVITY = "tag_user_ask_image_chat_activity";
	public static final String TAG_EXAMPLE_ACTIVITY = "tag_example_activity";
	public static final String TAG_TEST_ACTIVITY = "tag_test_activity";

	// 提醒列表
	public static final String TAG_REMIND_LIST_SHOW_ACTIVITY = "tag_remind_list_show_activity";

	//personalCenter
	public static final String TAG_PATIENTS_ADD_ACTIVITY = "tag_patients_add_activity";
	public static final String TAG_PATIENTS_SHOW_ACTIVITY = "tag_patients_show_activity";
	public static final String TAG_PATIENT_MODIFY_ACTIVITY = "tag_patient_modify_activity";
	//--- 个人中心medical ---
	public static final String TAG_MEDICAL_LIST_ACTIVITY="tag_medical_list_activity";
	public static final String TAG_MEDICAL_ADD_ACTIVITY="tag_medical_add_activity";
	public static final String TAG_MEDICAL_MODIFY_ACTIVITY="tag_medical_modify_activity";
	public static final String TAG_MEDICAL_DETAILS_ACTIVITY="tag_medical_details_activity";

	//--- 个人中心medicationRemind ---
	public static final String TAG_MEDICATION_REMIND_ADD_ACTIVITY="tag_medication_remind_add_activity";
	public static final String TAG_MEDICATION_REMIND_MODIFY_ACTIVITY="tag_medication_remind_modify_activity";
	public static final String TAG_MEDICATION_REMIND_DETAILS_ACTIVITY="tag_medication_remind_details_activity";

	//订单评价
	public static final String TAG_ORDER_EVALUATION_ACTIVITY = "tag_order_evaluation_activity";

	//---用户协议
	public static final String TAG_USER_AGREEMENT_ACTIVITY = "tag_user_agreement_activity";

	// 通知
	public static final int NOTIFICATION_NOTIFY_TYPE = 1;
	/**
	 * The three notification kinds use 0, 1 and 2, in a different order from their declaration, so
	 * code should compare against these names rather than assuming order.
	 */
	public static final int NOTIFICATION_MESSAGE_TYPE = 0;
	public static final int NOTIFICATION_DOWNLOAD_TYPE = 2 ;
	/**
	 * String.split reads its argument as a regular expression, in which ^ is an anchor, so
	 * splitting on this separator needs Pattern.quote or escaped carets to match the two literal
	 * characters.
	 */
	public static final String NOTIFICATION_DIVIDE_FLAG = "^^";
	/*===================================================NET=========================================================*/
	
	/**
	 * 操作结果状态码
	 */
	public static final String RESP_CODE_SUCCESS = "000"; // 处理成功
	/**
	 * The success code is the string "000" while this login code is an int, so each must be
	 * compared against a value of its own type.
	 */
	public static final int NEED_LOGIN_MS = 32 ;// 未登录状态编码
	
	/**业务错误计数上限***/
	public static final int RESP_CODE_BIZ_ERROR_COUNT=4;
	/**网络不佳错误计数上限***/
	public static final int RESP_CODE_SERVER_ERROR_COUNT=5;
	
	public static final String RESULT_CHAT_SERVICE_STATUS = "result_chat_service_status";// 聊天状态参数
	
	public static final String RESULT_CHAT_OPERATE_TYPE = "result_chat_operate_type";

	/**
	 * 代号
	 */
	public static final String RESULT_CHAT_SERVICE_TYPE = "result_chat_service_type";// 聊天类型参数

	public static final String RESULT_CHAT_SESSION_ID = "result_chat_session_id";// 聊天sessionId参数

	public static final String RESULT_CHAT_ENTITY = "result_chat_entity";// 草稿箱传入参数

	/**
	 * USER_RID and the fields below that lack final are ordinary static variables, read at run
	 * time each time they are used rather than copied into callers.
	 */
	public static String USER_RID = "rId";
	public static String USER_NAME = "name";
	public static String CASE_CARD = "case_card";
	public static String CASE_TYPE = "case_type";

	public static String PATIENT_DETAIL = "patient_detail";
	public static String PATIENT_TYPE = "patient_type";
	/**
	 * Card types are the ints 1 and 2, which keeps doctor and patient cards distinguishable by a
	 * simple equality test.
	 */
	public static final int CARD_TYPE_DOCTOR = 1;
	public static final int CARD_TYPE_PATIENT = 2;
	public static final String ORDER_NUMBER = "orderNo" ;
	
	public static String LIVE_ID = "liveid";// 直播id
	public static String VIDEO_ID = "videoid";// 视频id
	
	/**
	 * The first page is requested with the string "-1", not the number, so it is passed as text
	 * wherever it is sent.
	 */
	public static String TIME_FIRST="-1"; //分页加载第一页时
	/**
	 * The three target modes name a full reload, a pull-down refresh and a load of more items;
	 * callers choose the mode by comparing against these strings.
	 */
	public static String TARGET_FIRST="first"; //列表重新加载
	public static String TARGET_REFRESH="refresh"; //下拉刷新
	public static String TARGET_LOAD="load"; //加载更多
	public static final String ORDER_PAYMENT = "isPayment" ;//订单
	public static final String ORDER_COMMIT = "isCommit" ;//订单提交状态
	public static final String ORDER_TYPE = "orderType" ;//订单类型 
	public static final String ORDER_OBJ = "order_obj" ;//订单数据传递
	/**
	 * "rid" here and USER_RID's "rId" differ only in letter case; string keys are case-sensitive,
	 * so they name two separate entries.
	 */
	public static final String ORDER_RID = "rid" ;
	/**
	 * Not final, so assigning NUM anywhere changes the page size for every later reader; for
	 * example, set to 20, a list reading it afterwards asks for 20 items per page instead of 10.
	 */
	public static int NUM = 10; //默认每页10条数据
	public static String NOTIFICATION_TO_MESSAGE = "message";
	public static String NOTIFICATION_TO_NOTIFY = "notify";
	public static String TERMINAL_TYPE = "mobile";
	public static final String PAY_STATUS = "pay_status";
	public static String FREE_VIP_URL = "free_vip_url";
	//社区服务站
	public final static String PATIENT = "patient";//患者
	public final static String SERVICE = "service";//服务
	/**
	 * The values here, "videoSelect" and "phoneSelect", differ from their field names, so code
	 * matching on them must use the strings as written.
	 */
	public final static String VIDEO = "videoSelect";
	public final static String PHONE = "phoneSelect";
	//camera拍照视频的路径
	public static final String DCMI_CAMERA_PATH = "/Camera/";

	//地址前缀
	private static Context mContext = PTApplication.getInstance();
	public static final String BIZ_SERVER_URL_PREFIX = "";
	public static final String UPLOAD_RESOURCE_SERVER_URL_PREFIX = "";
	public static final String DOWNLOAD_RESOURCE_SERVER_URL_PREFIX = "";

	/**
	 * Ends with a dot, so an action name can be appended directly, giving for example
	 * "com.peldenia.pt.X".
	 */
	public static final String BASE_ACTION = "com.peldenia.pt.";
}
