package com.peldenia.pt.ui.message;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entity.message.Message;

import dt.peldenia.com.basemodule.view.MessageTypeTextView;

/**
 * Description : 消息ViewHolder
 */
class BaseMessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holder for one message row. The same holder is rebound to different messages as rows
     * recycle.
     */
    private View convertView;
    Context context;
    TextView doctor;
    TextView content;
    TextView time;
    MessageTypeTextView type;
    private TextView count;
    private MessageAdapter2.OnMessageClickListener onMessageClickListener;

    BaseMessageViewHolder(View convertView, MessageAdapter2.OnMessageClickListener onMessageClickListener) {
        super(convertView);

        this.convertView = convertView;
        this.context = convertView.getContext();
        this.doctor = (TextView) convertView.findViewById(R.id.message_doctor);
        this.content = (TextView) convertView.findViewById(R.id.message_content);
        this.time = (TextView) convertView.findViewById(R.id.message_time);
        this.type = (MessageTypeTextView) convertView.findViewById(R.id.message_type);
        this.count = (TextView) convertView.findViewById(R.id.message_count);
        this.onMessageClickListener  = onMessageClickListener;
    }


    /**
     * A null message changes nothing, so the row keeps whatever the previous bind set.
     */
    public void onBindContentViewHolder(final Message message, int position) {
        if (message != null) {
            // The listener is replaced on every bind so that a recycled row reports its current
            // message rather than an earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onMessageClickListener.onClick(message);
                }
            });
            type.setType(message.getCatalogcode());
            if (message.getUnreadcount() > 0) {
                count.setVisibility(View.VISIBLE);
                // With unread messages, a last message exactly equal to one of these bracketed
                // placeholders gets the highlight color. Any other text, including null, gets the
                // normal color.
                if ("[ 语音 ]".equals(message.getLastmessage()) || "[ 视频 ]".equals(message.getLastmessage()) || "[ 图片 ]".equals(message.getLastmessage()) || "[ 名片 ]".equals(message.getLastmessage()) || "[ 咨询结论 ]".equals(message.getLastmessage())) {
                    content.setTextColor(Color.parseColor("#FFCD0018"));
                } else {
                    content.setTextColor(Color.parseColor("#FF767676"));
                }
                // The badge is capped: 100 or more shows "99+", while 99 shows "99".
                if (message.getUnreadcount() > 99) {
                    count.setText("99+");
                } else {
                    count.setText(String.valueOf(message.getUnreadcount()));
                }
            } else {
                // The color is reset here because a recycled row may still carry the highlight
                // from an earlier message.
                content.setTextColor(Color.parseColor("#FF767676"));
                count.setVisibility(View.GONE);
            }
        }

    }

}
