/*
 * Handles taps on a chat message's content. It hides the item's unread indicator. For audio or
 * video messages, it also marks the message read in memory and in the database, then hands the
 * message to the audio or video player singleton along with the holder's progress bar. The
 * context, message and view holder are fixed at construction, so each instance is bound to one
 * list item.
 */
package com.norrivia.imkit.chat;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.imkit.R;
import com.norrivia.imkit.audio.AudioPlayer;
import com.norrivia.imkit.video.VideoPlayer;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.MessageEntity;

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
        // Looked up from the holder's item root on every tap; layouts without an unread_notify
        // view return null and are skipped.
        View unread_notify = viewHoler.getItemRoot().findViewById(R.id.unread_notify);
        if (unread_notify != null) {
            unread_notify.setVisibility(View.GONE);
        }

        // Any display type other than audio or video does nothing beyond hiding the indicator.
        final int viewType = msg.getMsgDisplayType();
        // 35: 语音, 36: 视频
        if (viewType == MsgConstants.DISPLAY_TYPE_AUDIO) {
            // Only a status below MESSAGE_ALREADY_READ triggers the update, so repeat taps on an
            // already read message skip the database write.
            if (msg.getMsgReadStatus() < MsgConstants.MESSAGE_ALREADY_READ) {
                msg.setMsgReadStatus(MsgConstants.MESSAGE_ALREADY_READ);
                IMDBManager.getInstance().updateMessageReadStatus(msg.getMsgId(), MsgConstants.MESSAGE_ALREADY_READ);
            }
            AudioPlayer.getInstance().play(context, msg, v, viewHoler.progressBar);
        } else if (viewType == MsgConstants.DISPLAY_TYPE_VIDEO) {
            if (msg.getMsgReadStatus() < MsgConstants.MESSAGE_ALREADY_READ) {
                msg.setMsgReadStatus(MsgConstants.MESSAGE_ALREADY_READ);
                IMDBManager.getInstance().updateMessageReadStatus(msg.getMsgId(), MsgConstants.MESSAGE_ALREADY_READ);
            }
            VideoPlayer.getInstance().play(context, msg, v, viewHoler.progressBar);
        }
    }
}
