/*
 * Binds a row for a consultation in progress. After the base binding runs, it fills the inherited
 * doctor, content and time views with the doctor's name, the last message and its time; a null
 * message leaves them as the base left them.
 */
package com.peldenia.pt.ui.message;

import android.view.View;

import com.peldenia.pt.entity.message.Message;

/**
 * Description : 进行中的咨询消息ViewHolder
 */
class MessageViewHolder extends BaseMessageViewHolder {

    MessageViewHolder(View convertView, MessageAdapter2.OnMessageClickListener onMessageClickListener) {
        super(convertView, onMessageClickListener);
    }

    @Override
    public void onBindContentViewHolder(Message message, int position) {
        super.onBindContentViewHolder(message, position);
        if (message != null) {
            doctor.setText(message.getDoctorname());
            content.setText(message.getLastmessage());
            time.setText(message.getLasttime());
        }
    }
}
