package com.peldenia.pt.ui.message;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entity.message.MessageHead;

/**
 * Header row with two entries, consultation history and system messages, each showing tips, time
 * and an unread count.
 */
class MessageHeadViewHolder extends RecyclerView.ViewHolder {
    private TextView message_count;
    private TextView message_tips;
    private TextView message_history_time;
    private TextView message_sys_count;
    private TextView message_sys_tips;
    private TextView message_sys_time;

    MessageHeadViewHolder(View itemView, final MessageAdapter2.OnHeadMessageClickListener onHeadMessageClickListener) {
        super(itemView);
        this.message_count = (TextView) itemView.findViewById(R.id.message_count);
        this.message_tips = (TextView) itemView.findViewById(R.id.message_tips);
        this.message_history_time = (TextView) itemView.findViewById(R.id.message_history_time);
        this.message_sys_count = (TextView) itemView.findViewById(R.id.message_sys_count);
        this.message_sys_tips = (TextView) itemView.findViewById(R.id.message_sys_tips);
        this.message_sys_time = (TextView) itemView.findViewById(R.id.message_sys_time);

        // Both clicks forward to the adapter's head listener, which must not be null.
        itemView.findViewById(R.id.lay_message_history).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onHeadMessageClickListener.onHistoryClick();
            }
        });
        itemView.findViewById(R.id.lay_message_sys).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onHeadMessageClickListener.onSystemClick();
            }
        });

    }

    void onBindHeaderViewHolder(int position, MessageHead messageHead) {
        // A null head leaves the previously bound values in place.
        if (messageHead != null) {
            // Empty or null tips are hidden with GONE so the line collapses.
            if (!TextUtils.isEmpty(messageHead.getMessage_tips())) {
                message_tips.setVisibility(View.VISIBLE);
                message_tips.setText(messageHead.getMessage_tips());
            } else {
                message_tips.setVisibility(View.GONE);
            }
            message_history_time.setText(messageHead.getMessage_time());
            if (!TextUtils.isEmpty(messageHead.getMessage_sys_tips())) {
                message_sys_tips.setVisibility(View.VISIBLE);
                message_sys_tips.setText(messageHead.getMessage_sys_tips());
            } else {
                message_sys_tips.setVisibility(View.GONE);
            }
            message_sys_time.setText(messageHead.getMessage_sys_time());
            int ht_nead_add_num = messageHead.getMessage_count();
            int message_sys_count_unread = messageHead.getMessage_sys_count();
            // Counts use INVISIBLE rather than GONE, so their space is kept and the layout does
            // not shift. Unlike message rows there is no cap: 150 shows "150".
            if (ht_nead_add_num > 0) {
                message_count.setVisibility(View.VISIBLE);
                message_count.setText(String.valueOf(ht_nead_add_num));
            } else {
                message_count.setVisibility(View.INVISIBLE);
            }
            if (message_sys_count_unread > 0) {
                message_sys_count.setVisibility(View.VISIBLE);
                message_sys_count.setText(String.valueOf(message_sys_count_unread));
            } else {
                message_sys_count.setVisibility(View.INVISIBLE);
            }
        }
    }
}
