package com.norrivia.imkit.chat;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.imkit.R;
import com.norrivia.imkit.audio.AudioPlayer;
import com.norrivia.imkit.video.VideoPlayer;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.MessageEntity;

/**
 * Click handler for one message bubble; hides the unread marker, then plays audio (type 35) or
 * video (type 36). Other display types only lose the marker.
 */
public class OnMessageContentClickListener implements View.OnClickListener {

    private Context context;
    private MessageEntity msg;
    private int position = 0;
    private BaseMessageAdapter.BaseMessageViewHolder viewHoler;

    public OnMessageContentClickListener(Context context, MessageEntity msg, int position, BaseMessageAdapter.BaseMessageViewHolder viewHolder) {
        this.context = context;
        this.msg = msg;
        this.position = position;
        this.viewHoler = viewHolder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        View unread_notify = viewHoler.getItemRoot().findViewById(R.id.unread_notify);
        if (unread_notify != null) {
            unread_notify.setVisibility(View.GONE);
        }

        final int viewType = msg.getMsgDisplayType();
        // 35: 语音, 36: 视频
        if (viewType == 35) {
            // Read status below 2 is raised to 2 in memory and in the database together, so a
            // replay skips the database write.
            if (msg.getMsgReadStatus() < 2) {
                msg.setMsgReadStatus(2);
                IMDBManager.getInstance().updateMessageReadStatus(msg.getMsgId(), 2);
            }
            AudioPlayer.getInstance().play(context, msg, v, viewHoler.progressBar);
        } else if (viewType == 36) {
            if (msg.getMsgReadStatus() < 2) {
                msg.setMsgReadStatus(2);
                IMDBManager.getInstance().updateMessageReadStatus(msg.getMsgId(), 2);
            }
            VideoPlayer.getInstance().play(context, msg, v, viewHoler.progressBar);
        }
    }
}
