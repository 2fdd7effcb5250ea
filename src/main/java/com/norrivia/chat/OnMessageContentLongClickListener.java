/*
 * Handles a long press on a chat message by showing a dialog of actions. The actions depend on the
 * message's display type, on whether the current user sent it, and on whether the listener runs in
 * live mode. Text messages get copy and add-reply-template actions. Outside live mode, the user's
 * own text also gets a withdraw action. Outside live mode, the user's own image, audio, video or
 * card messages get a single withdraw action. Withdraw is delegated to the IWithDrawListener,
 * copying uses the clipboard fetched at construction, and reply templates go through LiveDelegate.
 */
package com.norrivia.chat;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.live.R;
import com.norrivia.live.app.LiveDelegate;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.withdraw.IWithDrawListener;

public class OnMessageContentLongClickListener implements View.OnLongClickListener{

    private Context mContext;

    private MessageEntity msg;

    private String currentUserId;

    private ClipboardManager clipboard;

    private IWithDrawListener iWithDrawListener;

    /**
     * When true, text messages always get the item list for other users' messages, which has no
     * withdraw entry, and media messages get no dialog at all.
     */
    private boolean isFromLive=false;

    /**
     * Leaves live mode off; only the five-argument constructor can turn it on.
     */
    public OnMessageContentLongClickListener(Context mContext, String currentUserId, MessageEntity msg, IWithDrawListener iWithDrawListener) {
        this.mContext = mContext;
        this.currentUserId = currentUserId;
        this.msg = msg;
        this.iWithDrawListener = iWithDrawListener;
        // The clipboard service is looked up once here, so mContext must be non-null when the
        // listener is built.
        clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        isFromLive=false;
    }

    public OnMessageContentLongClickListener(Context mContext, String currentUserId,boolean isFromLive, MessageEntity msg, IWithDrawListener iWithDrawListener) {
        this.mContext = mContext;
        this.currentUserId = currentUserId;
        this.msg = msg;
        this.iWithDrawListener = iWithDrawListener;
        clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        this.isFromLive=isFromLive;
    }

    @Override
    public boolean onLongClick(View v) {
        // The display type picks the branch: text gets the full action list, the four media types
        // may get a withdraw-only list, and any other type shows nothing.
        final int viewType = msg.getMsgDisplayType();
        if (viewType == MsgConstants.DISPLAY_TYPE_TEXT) {
            int itemsId = R.array.chat_long_click_mine;
            // currentUserId must not be null, since equals is called on it; a sender id that
            // differs from it selects the other-user list, so currentUserId "7" with fromId "9"
            // picks chat_long_click.
            if (!currentUserId.equals(msg.getFromId())) {
                itemsId = R.array.chat_long_click;
            }
            // Live mode overrides the sender check, so even the user's own text gets the list
            // without withdraw.
            if (isFromLive) itemsId = R.array.chat_long_click;

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle("选择操作")
                    .setItems(itemsId, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // Reports the click to the GrowingIO agent before the chosen item is
                            // handled.
                            VdsAgent.onClick(this, dialog, which);
                            // in live mode the item list is always the one for other users' messages
                            if (!isFromLive && currentUserId.equals(msg.getFromId())) {
                                handleMineLongClickDialog(which);
                            } else {
                                handleOtherLongClickDialog(which);
                            }

                        }

                        // Positions must line up with the order of entries in chat_long_click: 0
                        // copies the text, 1 opens the add-reply-template dialog, and any other
                        // index does nothing.
                        private void handleOtherLongClickDialog(int which) {
                            switch (which) {
                                case 0:
                                    // The clip label is null; only the message content goes onto
                                    // the clipboard.
                                    clipboard.setPrimaryClip(ClipData.newPlainText(null, msg.getMsgContent()));
                                    break;
                                case 1:
                                    LiveDelegate.getDelegate().showAddReplyTemplateDialog(mContext, msg.getMsgContent());
                                    break;
                            }
                        }

                        // Positions follow chat_long_click_mine: 0 copy, 1 withdraw, 2 add reply
                        // template, so the extra withdraw entry moves the template action from 1
                        // to 2 compared with the other-user handler.
                        private void handleMineLongClickDialog(int which) {
                            switch (which) {
                                case 0:
                                    clipboard.setPrimaryClip(ClipData.newPlainText(null, msg.getMsgContent()));
                                    break;
                                case 1:
                                    // With no listener set, choosing withdraw has no effect.
                                    if (iWithDrawListener != null) {
                                        iWithDrawListener.withDraw(msg);
                                    }
                                    break;
                                case 2:
                                    LiveDelegate.getDelegate().showAddReplyTemplateDialog(mContext, msg.getMsgContent());
                                    break;
                            }
                        }
                    });
            VdsAgent.showAlertDialogBuilder(builder);
        } else if (canWithDraw(viewType, currentUserId)&&!isFromLive) {
            // Reached only for non-text messages; canWithDraw limits this to the user's own image,
            // audio, video or card messages, and live mode skips it entirely.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle("选择操作")
                    .setItems(R.array.chat_long_click_mine_media, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // Position 0 of chat_long_click_mine_media triggers withdraw; any
                            // other position is ignored.
                            switch (which) {
                                case 0:
                                    if (iWithDrawListener != null) {
                                        iWithDrawListener.withDraw(msg);
                                    }
                                    break;
                            }
                        }
                    });
            VdsAgent.showAlertDialogBuilder(builder);
        }
        // Returns true in every case, so the long press is consumed even when no dialog appears,
        // as with another user's image.
        return true;
    }

    /**
     * True only for image, audio, video or card display types sent by the user; the sender is read
     * from the msg field and compared against the passed-in id.
     */
    private boolean canWithDraw(final int viewType, String currentUserId) {
        return (viewType == MsgConstants.DISPLAY_TYPE_IMAGE
                ||
                viewType == MsgConstants.DISPLAY_TYPE_AUDIO
                ||
                viewType == MsgConstants.DISPLAY_TYPE_VIDEO
                ||
                viewType == MsgConstants.DISPLAY_TYPE_CARD
               )
                &&
                currentUserId.equals(msg.getFromId());
    }

}
