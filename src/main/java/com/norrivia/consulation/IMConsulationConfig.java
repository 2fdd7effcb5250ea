/*
 * Holds consultation string keys and several arrays of message type codes. Their own comments mark
 * one array for filtering and two for read/unread handling. Another array combines consultation
 * codes with general IM codes.
 */
package com.norrivia.consulation;

import com.torbevio.im.common.IMMessageType;

public class IMConsulationConfig {
	
	public static final String SERVICEDETAIL_ID="SERVICEDETAIL_ID";
	public static final String CONSULTATION="consultation";
	public static final String CONSULTATIONGROUP="consultationgroup";
	public static final String CONSULTATIONENTRUST="consultationentrust";

	/*
	 *应该过滤掉的消息类型
	 */
	private final static String[] interceptMsgTypes = new String[]{IMConsulationMessageType.MSG_TYPE_50_30,
			IMConsulationMessageType.MSG_TYPE_50_31,IMConsulationMessageType.MSG_TYPE_50_32,IMConsulationMessageType.MSG_TYPE_50_33,
			IMConsulationMessageType.MSG_TYPE_50_34,IMConsulationMessageType.MSG_TYPE_50_35,IMConsulationMessageType.MSG_TYPE_50_36,
			IMConsulationMessageType.MSG_TYPE_50_37,IMConsulationMessageType.MSG_TYPE_50_38
	};

	/**
	 * Returns the array itself rather than a copy, so a caller that writes into it changes what
	 * every later caller sees.
	 */
	public static String[] getInterceptMsgType() {
		return interceptMsgTypes;
	}

	/*
     * 用来做已读未读的消息类型
     */
    public static String[] markReadMsgTypes = new String[]{
            IMConsulationMessageType.MSG_TYPE_50_31,IMConsulationMessageType.MSG_TYPE_50_32,IMConsulationMessageType.MSG_TYPE_50_33,
            IMConsulationMessageType.MSG_TYPE_50_34,IMConsulationMessageType.MSG_TYPE_50_35,IMConsulationMessageType.MSG_TYPE_50_36,
            IMConsulationMessageType.MSG_TYPE_50_37,
    };

	/**
	 * Kept apart from markReadMsgTypes, which covers 5031 through 5037 but not 5030; 5038 is in
	 * neither read-marking list.
	 */
	public static String[] markReadMsgTypes30 = new String[]{
			IMConsulationMessageType.MSG_TYPE_50_30
	};




	/**
	 * Combines all nine consultation codes from 5030 to 5038 with five codes from IMMessageType;
	 * like the read-marking arrays it is public and non-final, so any code can reassign it.
	 */
	public static String[] msgContentMsgTypes = new String[]{
			IMConsulationMessageType.MSG_TYPE_50_30,
			IMConsulationMessageType.MSG_TYPE_50_31,
			IMConsulationMessageType.MSG_TYPE_50_32,
			IMConsulationMessageType.MSG_TYPE_50_33,
			IMConsulationMessageType.MSG_TYPE_50_34,
			IMConsulationMessageType.MSG_TYPE_50_35,
			IMConsulationMessageType.MSG_TYPE_50_36,
			IMConsulationMessageType.MSG_TYPE_50_37,
			IMConsulationMessageType.MSG_TYPE_50_38,
			IMMessageType.MSG_TYPE_50_01,
			IMMessageType.MSG_TYPE_50_02,
			IMMessageType.MSG_TYPE_50_03,
			IMMessageType.MSG_TYPE_50_05,
			IMMessageType.MSG_TYPE_50_06,
	};
	
}
