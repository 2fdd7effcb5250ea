/*
 * Click listener for audio and video message bodies: keeps the bound message, row position and
 * holder, and on click reports the view to VdsAgent.
 */
package com.norrivia.chat;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torbevio.im.entity.MessageEntity;

/**
 * 显示内容被单击处理
 *
 */
public class OnMessageContentClickListener implements View.OnClickListener {

	private MessageEntity msg;// 当前对象

	private int position = 0;

	private BaseMessageAdapter.BaseMessageViewHolder viewHoler;

	public OnMessageContentClickListener(MessageEntity msg, int position, BaseMessageAdapter.BaseMessageViewHolder viewHolder) {
		this.msg = msg;
		this.position = position;
		this.viewHoler = viewHolder;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// This GrowingIO VdsAgent report is the whole click handler.
		VdsAgent.onClick(this, v);
	}
}
