/*
 * Holds app-wide constants: a debug flag, the base request address, preference keys, service-type
 * codes, order-status labels and codes, error codes and a share parameter key. It also maps a
 * service-type code to its display label. getTypeString compares the given code against the
 * service-type strings in one fixed chain and returns the label of the first match.
 */
package dt.peldenia.com.basemodule.constant;

import android.text.TextUtils;

public class Constant {
    /**
     * A compile-time constant, so any code that branches on it is fixed when the app is built.
     */
    public static final boolean DEBUG = true;
    public static final String URL = "http://192.168.0.203:8080/bussiness-main/";
    // URL接口、变量常量等
    /**
     * ----------------------SharedPreferences数据存储参数----------------------
     */
    public static final String SP_PHONE = "sp_phone";
    /**
     * LLyTokenManager reads both keys with the placeholder "1" as the default, so an unset entry
     * reads as "1" rather than empty.
     */
    public static final String SP_TOKEN = "sp_token";

	/*
    -------------------------------服务类型常量-------------------------
	 */

    public static final String SERVICE_GUIDANCE = "guidance";                               //快问咨询
    /**
     * These codes are what getTypeString matches, and several share one label; visit and other
     * have no branch there, so they yield an empty label.
     */
    public static final String SERVICE_ONCALL = "oncall";                             //实时电话
    public static final String SERVICE_RESERVATI_ONCALL = "reservationCall";                        //预约电话
    public static final String SERVICE_SPECIALTY = "specialty";                              //图文咨询
    public static final String SERVICE_CONSULTATION_GROUP = "consultationgroup";                     //名医会诊<团队>
    public static final String SERVICE_CONSULTATION = "consultation";                        //名医会诊<单独>
    public static final String SERVICE_ENTRUST = "consultationentrust";                          //名医会诊
    public static final String SERVICE_VISIT = "visit";                                //医生随访
    public static final String SERVICE_FREE = "freeservice";                               //免费义诊
    public static final String SERVICE_SOGOU = "sogou";                             //免费义诊
    public static final String SERVICE_RLPHONE = "rlphone";                               //实时电话
    public static final String SERVICE_OTHER = "other";                                //其它类

    public static final String SERVICE_PHONE = "phone";                                //电话医生类
    public static final String SERVICE_FOLLOWUP = "followup";                              //医生随访
    public static final String SERVICE_FOLLOWUP_NOPACKAGE = "followupnopackage";                     //医生回访
    public static final String SERVICE_TEAM = "teamservice";                                //团队医生类
    public static final String SERVICE_LIVE = "live";                                //直播类
    public static final String SERVICE_VIDEO = "video";                               //视频类
    public static final String SERVICE_LLYVIDEO = "llyvideo";                               //课堂视频
    public static final String SERVICE_REGISTER = "register";                                //预约挂号
    public static final String SERVICE_PREPAID = "prepaidpayment";                        //住院缴费
    public static final String SERVICE_RECIPE = "recipe";                               //医嘱缴费
    public static final String SERVICE_ONLINECLINIC = "onlineclinic";                         //在线门诊

    //订单状态
    public static String ORDER_STATUS0 = "未付款";
    /**
     * Each ORDER_STATUS<n> label pairs with the code string n defined below, for example
     * ORDER_STATUS8 with ORDER_STATUS_REBAT "8". None of these fields are final, so any code can
     * reassign them at runtime.
     */
    public static String ORDER_STATUS1 = "已付款";
    public static String ORDER_STATUS2 = "确认";
    public static String ORDER_STATUS4 = "完成";
    public static String ORDER_STATUS6 = "评价完成";
    public static String ORDER_STATUS8 = "退款";
    public static String ORDER_STATUS16 = "取消";
    public static String ORDER_STATUS32 = "支付中";
    public static String ORDER_STATUS64 = "系统退单";
    /**
     * Status codes are strings, so compare them with equals and not with == or as numbers.
     */
    public static String ORDER_STATUS_INIT = "0";
    public static String ORDER_STATUS_PAIED = "1";
    public static String ORDER_STATUS_CONFIRM = "2";
    public static String ORDER_STATUS_COMPLETE = "4";
    public static String ORDER_STATUS_COMMENT = "6";
    public static String ORDER_STATUS_REBAT = "8";
    public static String ORDER_STATUS_CANCEL = "16";
    public static String ORDER_STATUS_PAYING = "32";
    public static String ORDER_STATUS_SYSTEM_CANCEL = "64";
    public static String ORDER_STATUS_REBATED = "128";

    /*
      error code
     */
    public static final String FAIL_99999 = "99999"; //网络异常
    public static final String FAIL_10007 = "10007"; //服务异常
    public static final String FAIL_10022 = "10022"; //网络超时

    /*
      share
     */
    public final static String PARAM_APP_SHARE = "app_share";

    // 服务类型对应的显示名称
    public static String getTypeString(String type) {
        // Starts empty, so null input, blank input and any code without a branch all return an
        // empty string and never null.
        String text = "";
        // TextUtils.isEmpty is true for both null and zero length, so a null type returns before
        // any comparison; the literal-first equals calls below would also accept null.
        if (TextUtils.isEmpty(type))
            return text;
        // Branches are tested top to bottom and the first match wins. For example,
        // "consultationentrust" fails every earlier test and reaches the combined consultation
        // branch, giving 名医会诊. sogou and freeservice both give 免费义诊, and rlphone and oncall both
        // give 实时电话. Some branches compare string literals that equal SERVICE_ constants, so
        // changing a constant's value would not update those branches.
        if ("specialty".equals(type))
            text = "图文咨询";
        else if ("video".equals(type))
            text = "视频咨询";
        else if ("phone".equals(type))
            text = "电话咨询";
        else if ("guidance".equals(type))
            text = "快问咨询";
        else if (SERVICE_FOLLOWUP_NOPACKAGE.equals(type)) // 医生回访
            text = "医生回访";
        else if (SERVICE_FOLLOWUP.equals(type))    // 医生随访
            text = "医生随访";
        else if (SERVICE_TEAM.equals(type))
            text = "团队咨询";
        else if (SERVICE_FREE.equals(type))
            text = "免费义诊";
        else if (SERVICE_SOGOU.equals(type))
            text = "免费义诊";
        else if ("live".equals(type))
            text = "课堂直播";
        else if ("llyvideo".equals(type))
            text = "课堂视频";
        else if ("rlphone".equals(type))    //实时电话咨询
            text = "实时电话";
        else if (SERVICE_ONCALL.equals(type)) //类型为实时电话
            text = "实时电话";
        else if (SERVICE_RESERVATI_ONCALL.equals(type)) //类型为预约电话
            text = "预约电话";
        else if (SERVICE_REGISTER.equals(type))
            text = "预约挂号";
        else if (SERVICE_PREPAID.equals(type))
            text = "住院缴费";
        else if (SERVICE_RECIPE.equals(type))
            text = "医嘱缴费";
        else if (SERVICE_ONLINECLINIC.equals(type))
            text = "在线门诊";
        else if (SERVICE_CONSULTATION_GROUP.equals(type) || SERVICE_ENTRUST.equals(type) || SERVICE_CONSULTATION.equals(type))
            text = "名医会诊";
        else if (SERVICE_ONCALL.equals(type))
            text = "实时电话";
        else if (SERVICE_RESERVATI_ONCALL.equals(type))
            text = "预约电话";
        // For an unmatched code such as "visit" or "other", this returns the empty string set at
        // the start.
        return text;
    }
}
