package com.norrivia.consulation.im;

import android.view.View;

import com.torbevio.im.entity.MessageEntity;

/**
 * 会诊消息处理
 */
public interface IConsultationListener {

	/**
	 * 存储记录互诊单页面展示
	 *
	 * @param message
	 */
	void showReport(View itemView, MessageEntity message);

	/**
	 * 显示品台存储的记录互诊单页面
	 *
	 * @param message
	 */
	void writeReport(View itemView, MessageEntity message);

	/**
	 * 进入到视频通话
	 *
	 * @param message
	 */
	void onEnterConsultation(View itemView, MessageEntity message);

	/**
	 * 展示病人详情
	 *
	 */
	void onShowPatient(View itemView, MessageEntity message);

	/**
	 * 重发消息
	 *
	 * @param message
	 */
	void reSendMessage(MessageEntity message);
}
