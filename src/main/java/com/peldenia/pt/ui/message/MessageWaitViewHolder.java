/*
 * Binds a row for a consultation still waiting for a doctor. Unlike the in-progress holder, it
 * puts the message title rather than a doctor name into the doctor view; the content and time
 * views get the last message and its time.
 */
package com.peldenia.pt.ui.message;

import android.view.View;

import com.peldenia.pt.entity.message.Message;

/**
 * Description : 等待医生接诊的咨询消息ViewHolder（doctorid 为 -1）
 */
class MessageWaitViewHolder extends BaseMessageViewHolder {

    MessageWaitViewHolder(View convertView, MessageAdapter2.OnMessageClickListener onMessageClickListener) {
        super(convertView, onMessageClickListener);
    }

    @Override
    public void onBindContentViewHolder(Message message, int position) {
        super.onBindContentViewHolder(message, position);
        if (message != null) {
            doctor.setText(message.getTitle());
            content.setText(message.getLastmessage());
            time.setText(message.getLasttime());
        }
    }
}
