/*
 * Integer codes for a message's send state, direction, read state, card type and display type,
 * plus the placeholder texts that stand in for non-text content in a message preview.
 */
package com.torbevio.im.common;

public class MsgConstants {

    /**
     * Send states run from 16 to 19 and do not overlap the small values used below for direction
     * and read state.
     */
    public static final int MESSAGE_STATE_NORMAL = 16;
    public static final int MESSAGE_STATE_SENDING = 17;
    public static final int MESSAGE_STATE_SEND_SUCCESS = 18;
    public static final int MESSAGE_STATE_SEND_FAILD = 19;


    public static final int MESSAGE_SENDER = 1;
    public static final int MESSAGE_RECEIVER = 2;
    /**
     * MESSAGE_DISPLAYED and MESSAGE_SENDER are both 1, and MESSAGE_ALREADY_READ equals
     * MESSAGE_RECEIVER at 2, so a stored value only has meaning together with the field it came
     * from.
     */
    public static final int MESSAGE_DISPLAYED = 1;
    public static final int MESSAGE_UNREAD = 0;
    public static final int MESSAGE_ALREADY_READ = 2;

    /**
     * 医生
     */
    public static final int CARD_TYPE_DOCTOR = 1;
    /**
     * 患者
     */
    public static final int CARD_TYPE_PATIENT = 2;

    /**
     * IMG 图片
     */
    public static final int DISPLAY_TYPE_IMAGE = 34;

    /**
     * 文本
     */
    public static final int DISPLAY_TYPE_TEXT = 32;
    /**
     * 语音
     */
    public static final int DISPLAY_TYPE_AUDIO = 35;

    /**
     * 视频
     */
    public static final int DISPLAY_TYPE_VIDEO = 36;

    /**
     * 名片
     */
    public static final int DISPLAY_TYPE_CARD = 37;

    /**
     * 咨询结论
     */
    public static final int DISPLAY_TYPE_CONCLUSION_TEXT = 33;

    /**
     * 撤单消息不可点击
     */
    public static final int DISPLAY_TYPE_ORDER_TRANSITION = 48;
    /**
     * 红包
     */
    public static final int DISPLAY_TYPE_RED_PACKAGE = 80;


    /**
     * Unlike the content kinds, which occupy 32 to 37, the special kinds 48, 64, 80 and 96 are
     * spaced 16 apart.
     */
    public static final int DISPLAY_TYPE_WITH_DRAW = 64;

    /*
    * 电子处方
    * */
    public static final int DISPLAY_TYPE_ELEC_PRES = 96;





    public final static String MSG_OVERVIEW_DISPLAY_TYPE_IMAGE = "[ 图片 ]";

    public final static String MSG_OVERVIEW_DISPLAY_TYPE_VIDEO = "[ 视频 ]";

    public final static String MSG_OVERVIEW_DISPLAY_TYPE_AUDIO = "[ 语音 ]";

    public final static String MSG_OVERVIEW_DISPLAY_TYPE_CARD = "[ 名片 ]";

    public final static String MSG_OVERVIEW_DISPLAY_TYPE_RED_PACKAGE = "[ 红包 ]";

    public final static String MSG_OVERVIEW_DISPLAY_TYPE_ELEC_PRES = "[ 处方 ]";

    public final static String MSG_OVERVIEW_DISPLAY_TYPE_CONSULT = "[ 咨询结论 ]";

    /**
     * Fixed text for the current user's own withdrawal; the version for the other party below
     * needs a name filled in.
     */
    public final static String MSG_OVERVIEW_DISPLAY_TYPE_WITH_DRAW_MINE = "您已撤回一条消息";
    /**
     * A format pattern with one %s for the name: String.format with "X" yields "X已撤回一条消息", and
     * calling it with no argument throws MissingFormatArgumentException.
     */
    public final static String MSG_OVERVIEW_DISPLAY_TYPE_WITH_DRAW_ORTHER = "%s已撤回一条消息";


    /**
     * The string "1" rather than an int, unlike the numeric display types above.
     */
    public static final String RED_PACKAGE_TYPE = "1";
}
