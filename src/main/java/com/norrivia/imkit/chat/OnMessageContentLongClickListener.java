/*
 * Shows an action menu when a chat message is long-pressed. Text messages get a copy item, plus
 * withdraw when the current user sent them. Image, audio, video and card messages sent by the
 * current user get a withdraw-only menu, and every other case shows nothing. Copy puts the message
 * content on the system clipboard, and withdraw passes the message to the IWithDrawListener given
 * at construction. Sender checks call currentUserId.equals(msg.getFromId()), so currentUserId must
 * be non-null.
 */
package com.norrivia.imkit.chat;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.imkit.R;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.withdraw.IWithDrawListener;

public class OnMessageContentLongClickListener implements View.OnLongClickListener {

    private MessageEntity msg;
    private Context mContext;
    private String currentUserId;
    private ClipboardManager clipboard;
    private IWithDrawListener iWithDrawListener;

    public OnMessageContentLongClickListener(Context mContext, String currentUserId, MessageEntity msg, IWithDrawListener iWithDrawListener) {
        this.mContext = mContext;
        this.currentUserId = currentUserId;
        this.msg = msg;
        this.iWithDrawListener = iWithDrawListener;
        // The clipboard service is fetched once here, so mContext must already be usable when the
        // listener is built.
        clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }


    // 复制、撤回
    @Override
    public boolean onLongClick(View v) {
        final int viewType = msg.getMsgDisplayType();
        AlertDialog.Builder builder = null;
        // 32: 文本消息
        if (viewType == MsgConstants.DISPLAY_TYPE_TEXT) {
            // The mine array must list copy then withdraw, and the other array must list copy
            // first, because the handlers below switch on these positions.
            int itemsId = currentUserId.equals(msg.getFromId()) ? R.array.chat_long_click_mine_2 : R.array.chat_long_click_2;
            builder = new AlertDialog.Builder(mContext)
                    .setTitle("选择操作")
                    .setItems(itemsId, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // The sender is checked again on selection with the same test used to
                            // pick the array, so the index is read against the list that was
                            // shown.
                            if (currentUserId.equals(msg.getFromId())) {
                                handleMineLongClickDialog(which);
                            } else {
                                handleOtherLongClickDialog(which);
                            }
                        }

                        private void handleOtherLongClickDialog(int which) {
                            // Only index 0 (copy) is acted on; any other index does nothing.
                            switch (which) {
                                case 0: // 复制
                                    // The clip label is null, and the copied text is the raw
                                    // message content.
                                    clipboard.setPrimaryClip(ClipData.newPlainText(null, msg.getMsgContent()));
                                    break;
                            }
                        }

                        private void handleMineLongClickDialog(int which) {
                            switch (which) {
                                case 0: // 复制
                                    clipboard.setPrimaryClip(ClipData.newPlainText(null, msg.getMsgContent()));
                                    break;
                                case 1: // 撤回
                                    iWithDrawListener.withDraw(msg);
                                    break;
                            }
                        }
                    });
        } else if (canWithDraw(viewType, currentUserId)) {
            builder = new AlertDialog.Builder(mContext)
                    .setTitle("选择操作")
                    .setItems(R.array.chat_long_click_mine_media_2, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            handleMineMediaLongClickDialog(which);
                        }

                        private void handleMineMediaLongClickDialog(int which) {
                            switch (which) {
                                // The media array's first item must be withdraw, since only index
                                // 0 is handled.
                                case 0: // 撤回
                                    iWithDrawListener.withDraw(msg);
                                    break;
                            }
                        }


                    });
        }
        // Because builder is typed as AlertDialog.Builder, the instanceof test passes whenever it
        // is non-null, so the dialog is shown through VdsAgent.showAlertDialogBuilder.
        if (builder != null) {
            if (!(builder instanceof AlertDialog.Builder)) {
                builder.show();
            } else {
                VdsAgent.showAlertDialogBuilder(builder);
            }
        }
        // Returning true consumes the long press even when no dialog appears, so the view does not
        // also deliver a click for it.
        return true;
    }

    /**
     * 是否可以撤回
     * 任何人都可以撤回自己发的消息
     */
    private boolean canWithDraw(int viewType, String currentUserId) {

        // Withdraw needs both a media display type and the current user as sender; the parameter
        // shadows the field but receives the same value from onLongClick.
        return (viewType == MsgConstants.DISPLAY_TYPE_IMAGE
                || viewType == MsgConstants.DISPLAY_TYPE_AUDIO
                || viewType == MsgConstants.DISPLAY_TYPE_VIDEO
                || viewType == MsgConstants.DISPLAY_TYPE_CARD) && currentUserId.equals(msg.getFromId());
    }


}
