/*
 * Backs the message list of a live group chat: messages sit in one in-memory list, are filtered on
 * the way in by addItem, and each row's layout is chosen by getItemViewType from the session type,
 * the display type and whether the sender is the current account. getView inflates or reuses a
 * row, then binds avatar, sender title, send state, time divider and text or image content; audio,
 * video, card and conclusion rows stay blank. setAccount must be called before rows can be told
 * apart as own or others' messages. Only updateItemReadState and the resend confirmation call
 * notifyDataSetChanged; every other change to the list needs the caller to notify.
 */
package com.norrivia.live.ui.base;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.chat.OnMessageContentLongClickListener;
import com.norrivia.live.R;
import com.norrivia.live.app.LiveDelegate;
import com.norrivia.live.entity.LiveAccount;
import com.norrivia.ui.image.ImagePagerActivity;
import com.norrivia.view.widget.AsyncImageView;
import com.torbevio.im.common.IMMessageType;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.utils.IMDateUtil;
import com.torbevio.im.utils.IMMessageUtil;
import com.torbevio.im.utils.LogUtil;
import com.torbevio.im.withdraw.IWithDrawListener;
import com.peldenia.base.ViewHolder;
import com.peldenia.dao.group.ProfileCacheDao;
import com.peldenia.image.AsyncCircleImageView;
import com.peldenia.utils.NorriviaLinkify;
import com.peldenia.view.emoji.Emoparser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Title: 直播群聊消息列表Adapter
 */
public class GroupLiveAdapter extends BaseAdapter {

    /**
     * One more than the highest row type, MESSAGE_TYPE_SYSTEM_MSG = 34, because ListView needs
     * every recycled type to lie in [0, getViewTypeCount()); the gaps between the values are
     * unused slots.
     */
    public static final int VIEW_TYPE_COUNT = 35;

    /**
     * Own-message types sit at 0 to 5 and the matching received types at 16 to 21, so a received
     * type is its own-message counterpart plus 16.
     */
    public static final int MESSAGE_TYPE_MINE_TEXT = 0;

    public static final int MESSAGE_TYPE_MINE_IMAGE = 1;

    public static final int MESSAGE_TYPE_MINE_AUDIO = 2;

    public static final int MESSAGE_TYPE_MINE_VIDEO = 3;

    /**
     * Shared by sent and received conclusion messages; getView gives it neither a holder nor any
     * binding.
     */
    public static final int MESSAGE_TYPE_CONCLUSION_TEXT = 4;

    public static final int MESSAGE_TYPE_MINE_CARD = 5;

    public static final int MESSAGE_TYPE_OTHER_TEXT = 16;

    public static final int MESSAGE_TYPE_OTHER_IMAGE = 17;

    public static final int MESSAGE_TYPE_OTHER_AUDIO = 18;

    public static final int MESSAGE_TYPE_OTHER_VIDEO = 19;

    public static final int MESSAGE_TYPE_OTHER_CARD = 21;

    /**
     * Returned by getItemViewType for out-of-range positions, unmapped display types, and lookups
     * that threw; getView inflates no layout for it and returns an empty view.
     */
    public static final int MESSAGE_TYPE_INVALID = -1;

    public static final int MESSAGE_TYPE_WITH_DRAW = 25;

    public static final int MESSAGE_TYPE_SYSTEM_MSG = 34; // 系统消息

    private static final String TAG = GroupLiveAdapter.class.getSimpleName();

    /**
     * Final, so this list object stays the same for the adapter's whole life; getDataList hands
     * out this same list, so outside changes show up directly in the adapter.
     */
    private final List<MessageEntity> mDataList = new ArrayList<MessageEntity>();

    private final ClipboardManager clipboard;

    private Context mContext;

    private OnChatMessageListener onChatMessageListener;

    /**
     * Passed to NorriviaLinkify in handleTextMessage, so a tapped link in a text message opens the
     * URL in ShareWebViewActivity.
     */
    private NorriviaLinkify.OnClickListener onClickListener = new NorriviaLinkify.OnClickListener() {

        @Override
        public void onClick(View v, String url) {
            ShareWebViewActivity.startWeb(getContext(), url);
        }
    };

    /**
     * Optional; when set, a long press on another user's avatar passes "@" plus the first word of
     * their name to it.
     */
    private OnHeadLongClick onHeadLongClick;

    /**
     * Must be set through setAccount before rows are typed or bound; until then getItemViewType
     * fails inside its try block, and only system and withdraw rows render.
     */
    private LiveAccount account;

    interface OnHeadLongClick {

        void sendText(String text);
    }

    /**
     * The context is kept for inflating rows, building dialogs, parsing emoji and starting
     * activities.
     */
    protected GroupLiveAdapter(Context context) {
        this.mContext = context;
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Wraps one message in a list and appends it through the filtering overload.
     */
    public int addItem(MessageEntity messageInfo) {
        List<MessageEntity> messageEntities = new ArrayList<>();
        messageEntities.add(messageInfo);
        return addItem(false, messageEntities);
    }

    /**
     * Keeps only messages of types 70_01, 70_03 and 70_99 and returns how many were inserted. A
     * withdraw notice (70_99) removes the first stored message whose id equals its payload's
     * withdrawId, and any copy of that message earlier in the same batch. For example, batch [A id
     * m1, W withdrawId m1] gives [A], then [A, W], then [W], and the method returns 1. It never
     * notifies, and every message must have a non-null type or equals throws.
     */
    public synchronized int addItem(boolean addAtFront, List<MessageEntity> newMsgs) {

        if (newMsgs == null || newMsgs.size() == 0) {
            return 0;
        }
        List<MessageEntity> message = new ArrayList<MessageEntity>();
        for (MessageEntity msgInfo : newMsgs) {
            //只保留聊天消息和撤回消息
            if (msgInfo.getMsgType().equals(IMMessageType.MSG_TYPE_70_01)
                    || msgInfo.getMsgType().equals(IMMessageType.MSG_TYPE_70_03)
                    || msgInfo.getMsgType().equals(IMMessageType.MSG_TYPE_70_99)) {
                message.add(msgInfo);
            }

            //撤回消息,先删除之前正常的消息
            if (msgInfo.getMsgType().equals(IMMessageType.MSG_TYPE_70_99)) {
                String msgId = IMMessageUtil.getPayLoadValueByKey(msgInfo, "withdrawId");
                removeMessageById(msgId);
                // Walks backwards so a removal does not shift the entries not yet checked.
                for (int i = message.size() - 1; i >= 0; i--) {
                    if (msgId.equals(message.get(i).getMsgId())) {
                        message.remove(i);
                    }
                }
            }
        }
        int size = 0;
        // addAtFront puts the batch before the existing rows, for older history; otherwise the
        // batch is appended.
        if (addAtFront) {
            this.getDataList().addAll(0, message);
        } else {
            this.getDataList().addAll(message);
        }
        size = message.size();
        return size;
    }

    /**
     * Sets the read state on the first message with this id and redraws the list. An unknown id is
     * only logged, and any exception is logged and swallowed.
     */
    public void updateItemReadState(String msgId, int status) {
        try {
            MessageEntity msgInfo = getMsgInfo(msgId);
            if (msgInfo == null) {
                LogUtil.e(TAG, "ChatAdapter updateItemReadState can't find msgInfo:" + msgId);
                return;
            }
            msgInfo.setMsgReadStatus(status);
            notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.e(TAG, "ChatAdapter updateItemReadState error", e);
        }
    }


    /**
     * Accepts only statuses between MESSAGE_STATE_NORMAL and MESSAGE_STATE_SEND_FAILD, and only
     * with a non-null context. It finds the stored message through equals and copies onto it the
     * status, id and push time from the argument. The list is not redrawn here.
     */
    public void updateMessageSendState(MessageEntity messageEntity, int status) {
        try {
            if (messageEntity != null && status >= MsgConstants.MESSAGE_STATE_NORMAL &&
                    status <= MsgConstants.MESSAGE_STATE_SEND_FAILD && getContext() != null) {
                if (!getDataList().contains(messageEntity)) {
                    LogUtil.e(TAG, "MessageAdapter updateMessageSendState can't find msg:" +
                                    messageEntity.toString());
                    return;
                }
                // indexOf uses the same equals match as contains, so location is never -1 at this
                // point.
                int location = getDataList().indexOf(messageEntity);
                MessageEntity msgInfo = getDataList().get(location);
                msgInfo.setMsgSendStatus(status);
                msgInfo.setMsgId(messageEntity.getMsgId());
                msgInfo.setPushTime(messageEntity.getPushTime());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "MessageAdapter updateMessageSendState error", e);
        }
    }

    /**
     * 更新发送状态
     */
    public void updateMessageSendState(String msgid, int status) {
        // Stops at the first message with this id. Every stored message needs a non-null id,
        // because equals is called on it. The list is not redrawn.
        for (MessageEntity msg : getDataList()) {
            if (msg.getMsgId().equals(msgid)) {
                msg.setMsgSendStatus(status);
                break;
            }
        }
    }

    /**
     * Linear search returning the first message whose id equals msgId, or null. A null msgId
     * throws at the first element.
     */
    private MessageEntity getMsgInfo(String msgId) {
        for (Object obj : getDataList()) {
            if (obj instanceof MessageEntity) {
                MessageEntity msg = (MessageEntity) obj;
                if (msgId.equals(msg.getMsgId())) {
                    return msg;
                }
            }
        }
        return null;
    }

    public void setOnHeadLongClick(OnHeadLongClick onHeadLongClick) {
        this.onHeadLongClick = onHeadLongClick;
    }

    public void setOnChatMessageListener(OnChatMessageListener onChatMessageListener) {
        this.onChatMessageListener = onChatMessageListener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is computed first because it decides both the layout to inflate and the binding
        // branch below.
        int viewType = getItemViewType(position);
        BaseViewHolder viewHolder = null;
        // A fresh row gets the layout for its type. Only the four text and image types get a
        // holder stored as the tag; any other type gets an empty View.
        if (convertView == null) {
            LayoutInflater layoutInflater = getLayoutInflater();
            switch (viewType) {
                case MESSAGE_TYPE_MINE_TEXT:
                    convertView = layoutInflater.inflate(R.layout.chat_mine_text_message_item, parent, false);
                    viewHolder = new TextViewHolder();
                    fillTextViewHolder((TextViewHolder) viewHolder, convertView);
                    convertView.setTag(viewHolder);
                    break;
                case MESSAGE_TYPE_MINE_IMAGE:
                    convertView = layoutInflater.inflate(R.layout.chat_mine_image_message_item, parent, false);
                    viewHolder = new ImageViewHolder();
                    fillImageViewHolder((ImageViewHolder) viewHolder, convertView);
                    convertView.setTag(viewHolder);
                    break;

                case MESSAGE_TYPE_OTHER_IMAGE:
                    convertView = layoutInflater.inflate(R.layout.chat_other_image_message_item, parent, false);
                    viewHolder = new ImageViewHolder();
                    fillImageViewHolder((ImageViewHolder) viewHolder, convertView);
                    convertView.setTag(viewHolder);
                    break;
                case MESSAGE_TYPE_OTHER_TEXT:
                    convertView = layoutInflater.inflate(R.layout.chat_other_text_message_item, parent, false);
                    viewHolder = new TextViewHolder();
                    fillTextViewHolder((TextViewHolder) viewHolder, convertView);
                    convertView.setTag(viewHolder);
                    break;
                case MESSAGE_TYPE_WITH_DRAW:
                    //撤回消息
                    convertView = layoutInflater.inflate(R.layout.chat_message_with_draw, parent, false);
                    break;
                case MESSAGE_TYPE_SYSTEM_MSG:
                    convertView = layoutInflater.inflate(R.layout.chat_message_system_msg, parent, false);
                    break;
                default:
                    convertView = new View(getContext());
                    break;
            }
        } else {
            // Reused rows of these three types carry no holder tag, so only the other types read
            // one. The view ListView hands back always has the same type, because the types are
            // declared through getViewTypeCount.
            if (viewType != MESSAGE_TYPE_SYSTEM_MSG
                    && viewType != MESSAGE_TYPE_CONCLUSION_TEXT
                    && viewType != MESSAGE_TYPE_WITH_DRAW) {
                viewHolder = (BaseViewHolder) convertView.getTag();
            }
        }

        switch (viewType) {
            // These types were inflated as empty views and need no binding.
            case MESSAGE_TYPE_INVALID:
            case MESSAGE_TYPE_CONCLUSION_TEXT:
            case MESSAGE_TYPE_MINE_AUDIO:
            case MESSAGE_TYPE_MINE_VIDEO:
            case MESSAGE_TYPE_MINE_CARD:
            case MESSAGE_TYPE_OTHER_AUDIO:
            case MESSAGE_TYPE_OTHER_VIDEO:
            case MESSAGE_TYPE_OTHER_CARD:
                break;
            //系统消息
            case MESSAGE_TYPE_SYSTEM_MSG:
                final MessageEntity systemMsg = getItem(position);
                TextView timeTitle = (TextView) obtainViewFromViewHolder(convertView, R.id.system_msg_txt);
                timeTitle.setText(systemMsg.getMsgContent());
                break;
            case MESSAGE_TYPE_WITH_DRAW:
                // The withdraw row is looked up by id on every bind because it has no holder. It
                // shows the time divider and a line saying who withdrew the message.
                MessageEntity msg = getItem(position);
                TextView time_title = (TextView) convertView.findViewById(R.id.time_title);
                View lay_time = convertView.findViewById(R.id.lay_time);
                TextView text_message_with_draw = (TextView) convertView.findViewById(R.id.text_message_with_draw);
                handleTimeLineView(msg, position, lay_time, time_title);
                text_message_with_draw.setText(getMsgOverview(msg));
                break;
            default:
                // Only the four text and image types reach this branch, so viewHolder is set. The
                // two cases that follow give the avatar and the failed/sending indicators.
                final MessageEntity message = getItem(position);
                // Own messages show the account's avatar. Others' messages load the sender's head
                // by id, show the name and role label, and add a long-press listener.
                if (getCurrentUserId().equals(message.getFromId())) {
                    setWebImageViewAvatar(viewHolder.userPortrait, getCurrentUserHead());
                } else {
                    String fromId = message.getFromId();
                    setUserProfileByUid(viewHolder.userPortrait, fromId);
                    setUserTitle(viewHolder.lay_user_name, viewHolder.userName, viewHolder.user_name_title, message);
                    viewHolder.userPortrait.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onHeadLongClick != null) {
                                onHeadLongClick.sendText(getOtherUserName(message.getFromName()));
                            }
                            return true;
                        }
                    });
                }

                viewHolder.userPortrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Tapping any avatar passes the sender id to LiveDelegate's
                        // startDoctorActivity.
                        LiveDelegate.getDelegate().startDoctorActivity(getContext(), message.getFromId());
                    }
                });
                // A failed send shows a retry icon. Tapping it opens a confirmation dialog that
                // cannot be dismissed, so the user must choose cancel or confirm.
                if (message.getMsgSendStatus() == MsgConstants.MESSAGE_STATE_SEND_FAILD) {
                    viewHolder.messageStateFailed.setVisibility(View.VISIBLE);
                    viewHolder.messageStateFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage("确认重新发送");
                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            VdsAgent.onClick(this, dialog, which);
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            VdsAgent.onClick(this, dialog, which);
                                            // The state is set to SENDING and the list redrawn
                                            // before the listener is called, so the progress bar
                                            // below shows while the resend runs.
                                            message.setMsgSendStatus(MsgConstants.MESSAGE_STATE_SENDING);
                                            notifyDataSetChanged();
                                            if (onChatMessageListener != null) {
                                                onChatMessageListener.reSendMessage(message);
                                            }
                                                                  dialog.dismiss();
                                        }
                                    });
                            builder.setCancelable(false);
                            AlertDialog mDialog = builder.create();
                            if (!(mDialog instanceof Dialog)) {
                                mDialog.show();
                            } else {
                                VdsAgent.showDialog((Dialog) mDialog);
                            }
                        }
                    });
                } else {
                    viewHolder.messageStateFailed.setVisibility(View.GONE);
                }
                // The progress bar shows only for SENDING; any other state hides it, including on
                // recycled rows.
                if (message.getMsgSendStatus() == MsgConstants.MESSAGE_STATE_SENDING) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
                // Text and image content are bound by their own helpers; own and received variants
                // share them because only the layouts differ.
                switch (viewType) {
                    case MESSAGE_TYPE_MINE_TEXT:

                        handleTextMessage((TextViewHolder) viewHolder, message, position);
                        break;
                    case MESSAGE_TYPE_MINE_IMAGE:
                        handleImageMessage((ImageViewHolder) viewHolder, message, position);
                        break;
                    case MESSAGE_TYPE_OTHER_IMAGE:
                        handleImageMessage((ImageViewHolder) viewHolder, message, position);
                        break;
                    case MESSAGE_TYPE_OTHER_TEXT:
                        handleTextMessage((TextViewHolder) viewHolder, message, position);
                        break;

                }
                break;
        }
        return convertView;
    }

    /**
     * Shows the sender name and, from the role string ro, a label: "1" gives 主讲人 with its own
     * background, "2", "3" and "4" give 助手, and empty or any other value hides the label.
     */
    private void setUserTitle(View lay_user_name, TextView userName, TextView user_name_title, MessageEntity message) {

        String ro = message.getRo();
        lay_user_name.setVisibility(View.VISIBLE);
        userName.setText(message.getFromName());
        if (TextUtils.isEmpty(ro)) {
            user_name_title.setVisibility(View.GONE);
        } else {
            if (ro.equals(String.valueOf(1))) {
                user_name_title.setVisibility(View.VISIBLE);
                user_name_title.setText("主讲人");
                user_name_title.setBackgroundResource(R.drawable.bg_live_chat_title_1);
            } else if (ro.equals(String.valueOf(2)) || ro.equals(String.valueOf(3)) || ro.equals(String.valueOf(4))) {
                user_name_title.setVisibility(View.VISIBLE);
                user_name_title.setText("助手");
                user_name_title.setBackgroundResource(R.drawable.bg_live_chat_title_assistant);
            } else {
                user_name_title.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Text for a withdraw row: a fixed "you withdrew" sentence for messages the user sent,
     * otherwise the sender's first name word followed by 已撤回一条消息.
     */
    private String getMsgOverview(MessageEntity msg) {
        return msg.isSend() ? "您已撤回一条消息" : String.format("%s已撤回一条消息", getOtherUserNameWithDraw(msg.getFromName()));
    }

    /**
     * Returns the part of fromName before the first space, for example "Li Ming" gives "Li". A
     * null or blank name gives "".
     */
    private String getOtherUserNameWithDraw(String fromName) {
        if (fromName == null || TextUtils.isEmpty(fromName.trim())) {
            return "";
        }
        String[] strings = fromName.split(" ");
        return String.format("%s", strings[0]);
    }

    private String getOtherUserName(String fromName) {
        if (fromName == null || TextUtils.isEmpty(fromName.trim())) {
            return "";
        }
        String[] strings = fromName.split(" ");
        return String.format("@%s", strings[0]);
    }

    /**
     * Throws a NullPointerException if setAccount has not been called.
     */
    private String getCurrentUserHead() {
        return account.user_avatar;

    }

    private String getCurrentUserId() {
        return account.user_id;
    }

    /**
     * Shows ic_def_avatar as the default for the sender's head.
     */
    private void setUserProfileByUid(AsyncCircleImageView userPortrait, String fromId) {
        ProfileCacheDao.setUserHeadById(getContext(), userPortrait, fromId, R.drawable.ic_def_avatar);
    }

    /**
     * Checks in a fixed order: an out-of-range position gives INVALID, session type "51" gives
     * SYSTEM_MSG, the withdraw display type gives WITH_DRAW, and otherwise the display type is
     * mapped separately for own and received messages. A display type with no case keeps INVALID.
     * Any exception, such as a negative position, a null session type or a missing account, is
     * logged and also gives INVALID.
     */
    @Override
    public int getItemViewType(int position) {
        int result = MESSAGE_TYPE_INVALID;
        try {
            if (position < getDataList().size()) {
                MessageEntity msgInfo = getDataList().get(position);
                //系统消息
                if (msgInfo.getSessionType().equals("51")) {
                    return MESSAGE_TYPE_SYSTEM_MSG;
                }
                if (msgInfo.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_WITH_DRAW) {
                    return MESSAGE_TYPE_WITH_DRAW;
                }
                String currentUserId = getCurrentUserId();
                if (currentUserId.equals(msgInfo.getFromId())) {//判断当前发消息的人是否是自己
                    //处理本人发送
                    switch (msgInfo.getMsgDisplayType()) {
                        case MsgConstants.DISPLAY_TYPE_IMAGE:

                            result = MESSAGE_TYPE_MINE_IMAGE;
                            break;

                        case MsgConstants.DISPLAY_TYPE_TEXT:

                            result = MESSAGE_TYPE_MINE_TEXT;
                            break;

                        case MsgConstants.DISPLAY_TYPE_CONCLUSION_TEXT:
                            result = MESSAGE_TYPE_CONCLUSION_TEXT;
                            break;
                        case MsgConstants.DISPLAY_TYPE_AUDIO:

                            result = MESSAGE_TYPE_MINE_AUDIO;
                            break;

                        case MsgConstants.DISPLAY_TYPE_VIDEO:

                            result = MESSAGE_TYPE_MINE_VIDEO;
                            break;
                        case MsgConstants.DISPLAY_TYPE_CARD:

                            result = MESSAGE_TYPE_MINE_CARD;
                            break;
                    }
                } else {
                    //处理接收消息
                    switch (msgInfo.getMsgDisplayType()) {
                        case MsgConstants.DISPLAY_TYPE_IMAGE:

                            result = MESSAGE_TYPE_OTHER_IMAGE;
                            break;

                        case MsgConstants.DISPLAY_TYPE_TEXT:

                            result = MESSAGE_TYPE_OTHER_TEXT;
                            break;
                        case MsgConstants.DISPLAY_TYPE_CONCLUSION_TEXT:
                            result = MESSAGE_TYPE_CONCLUSION_TEXT;
                            break;
                        case MsgConstants.DISPLAY_TYPE_AUDIO:

                            result = MESSAGE_TYPE_OTHER_AUDIO;
                            break;

                        case MsgConstants.DISPLAY_TYPE_VIDEO:

                            result = MESSAGE_TYPE_OTHER_VIDEO;
                            break;
                        case MsgConstants.DISPLAY_TYPE_CARD:

                            result = MESSAGE_TYPE_OTHER_CARD;
                            break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "MessageAdapter getItemViewType", e);
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Loads the avatar URL, with ic_def_avatar as the default image.
     */
    public void setWebImageViewAvatar(AsyncCircleImageView webImageView, String userAvatar) {

        webImageView.loadImageFromURL(userAvatar
                , R.drawable.ic_def_avatar);
    }

    /**
     * Opens the tapped image in ImagePagerActivity, together with every other image message in the
     * list. It collects image URLs in list order and records the index of the one whose id matches
     * the clicked message. For example, images at rows 2, 5 and 9 with row 5 tapped give three
     * URLs and position 1. If no id matches, position stays 0.
     */
    private class OnMessageContentClickListener implements View.OnClickListener {

        private MessageEntity msg;

        private OnMessageContentClickListener(MessageEntity msg) {
            this.msg = msg;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int viewType = msg.getMsgDisplayType();
            // 34 为图片消息
            if (viewType == MsgConstants.DISPLAY_TYPE_IMAGE) {
                ArrayList<String> photos = new ArrayList<String>();
                List<MessageEntity> dataList = getDataList();
                synchronized (this) {
                    int position = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        final MessageEntity msg = dataList.get(i);
                        if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_IMAGE) {
                            String url = msg.getUrl();
                            photos.add(url);
                            if (this.msg.getMsgId().equals(msg.getMsgId())) {
                                position = photos.size() - 1;
                            }
                        }
                    }
                    Intent intent = new Intent(getContext(), ImagePagerActivity.class);
                    intent.putStringArrayListExtra("urls", photos);
                    intent.putExtra("position", position);
                    // 设置img数量是网络数量
                    intent.putExtra("networkCount", photos.size());
                    // 是否显示删除按钮
                    intent.putExtra("show_delete_icon", false);
                    v.getContext().startActivity(intent);
                }
            }
        }
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Marks the time divider, then shows the content with emoji parsed and links made clickable.
     * Empty content leaves the text view as it was. The long-press listener gets the current user
     * id and the chat listener.
     */
    private void handleTextMessage(TextViewHolder viewHolder, MessageEntity msg, int position) {
        handleTimeLine(viewHolder, msg, position);

        if (!TextUtils.isEmpty(msg.getMsgContent())) {
            viewHolder.messageContent.setText(Emoparser.getInstance(getContext()).emoCharsequence(msg.getMsgContent()));
            NorriviaLinkify.addLinks(viewHolder.messageContent, 1, onClickListener);
        }

        OnMessageContentLongClickListener onMessageContentLongClickListener = new OnMessageContentLongClickListener(mContext, getCurrentUserId(),
                true, msg, onChatMessageListener);
        viewHolder.messageContent.setOnLongClickListener(onMessageContentLongClickListener);
    }

    /**
     * Sets up tap and long-press first, then loads the image. The local path is used only when it
     * is non-empty and the file exists, and is loaded as a file Uri with BucketType.NONE.
     * Otherwise the message URL is loaded with BucketType.PRIVATE. default_img is the default
     * image in both cases.
     */
    private void handleImageMessage(ImageViewHolder viewHolder, MessageEntity msg, int position) {
        handleTimeLine(viewHolder, msg, position);

        viewHolder.messageImage.setOnClickListener(new OnMessageContentClickListener(msg));
        OnMessageContentLongClickListener onMessageContentLongClickListener = new OnMessageContentLongClickListener(mContext, getCurrentUserId(),
                true, msg, onChatMessageListener);
        viewHolder.messageImage.setOnLongClickListener(onMessageContentLongClickListener);
        String imgPath = msg.getPath();
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img).considerExifParams(true).build();
        if (!TextUtils.isEmpty(imgPath) && (TextUtils.isEmpty(imgPath) || new File(imgPath).exists())) {
            //加载本地图片
            File file = new File(imgPath);
            Uri uri = Uri.fromFile(file);
            viewHolder.messageImage.loadImageFromURL(BucketType.NONE, uri.toString(), R.drawable.default_img);
        } else {
            //加载网络图片
            viewHolder.messageImage.loadImageFromURL(BucketType.PRIVATE, msg.getUrl(), R.drawable.default_img);
        }
    }

    /**
     * Lets holder-based rows share the divider logic that withdraw rows call directly with their
     * own views.
     */
    private void handleTimeLine(BaseViewHolder viewHolder, MessageEntity msg, int position) {
        handleTimeLineView(msg, position, viewHolder.lay_time, viewHolder.time_title);
    }

    /**
     * The first row always shows its time. Every later row shows it only when
     * IMDateUtil.needDisplayTime says the gap from the previous row's time calls for it, and
     * otherwise hides the divider. getItem(position - 1) is never null here, because the list
     * holds at least the current row.
     */
    private void handleTimeLineView(MessageEntity msg, int position, View lay_time, TextView time_title) {
        if (position == 0) {
            lay_time.setVisibility(View.VISIBLE);
            time_title.setText(IMDateUtil.getTimeDiffDesc(new Date(msg.getTime())));
        } else {
            MessageEntity prevMsg = getItem(position - 1);
            if (prevMsg != null && IMDateUtil.needDisplayTime(prevMsg.getTime(), msg.getTime())) {
                lay_time.setVisibility(View.VISIBLE);
                time_title.setText(IMDateUtil.getTimeDiffDesc(new Date(msg.getTime())));
            } else {
                lay_time.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the shared row views by id. A layout without one of these ids leaves that field
     * null, and binding then fails on it.
     */
    private void fillBaseViewHolder(BaseViewHolder viewHolder, View convertView) {
        viewHolder.userPortrait = (AsyncCircleImageView) convertView
                .findViewById(R.id.user_portrait);
        viewHolder.messageStateFailed = (ImageView) convertView.findViewById(R.id.message_state_failed);
        viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
        viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
        viewHolder.time_title = (TextView) convertView.findViewById(R.id.time_title);
        viewHolder.lay_time = (View) convertView.findViewById(R.id.lay_time);
        viewHolder.lay_user_name = convertView.findViewById(R.id.lay_user_name);
        viewHolder.user_name_title = (TextView) convertView.findViewById(R.id.user_name_title);
    }

    private void fillTextViewHolder(TextViewHolder viewHolder, View convertView) {
        fillBaseViewHolder(viewHolder, convertView);
        viewHolder.messageContent = (TextView) convertView
                .findViewById(R.id.message_content);
    }

    private void fillImageViewHolder(ImageViewHolder viewHolder, View convertView) {
        fillBaseViewHolder(viewHolder, convertView);
        viewHolder.messageLayout = (FrameLayout) convertView.findViewById(R.id.message_layout);
        viewHolder.messageImage = (AsyncImageView) convertView
                .findViewById(R.id.message_image);
    }

    /**
     * Views common to every text and image row. Instances are stored as the row's tag and read
     * back when the row is reused.
     */
    private class BaseViewHolder {
        AsyncCircleImageView userPortrait;

        ImageView messageStateFailed;

        ProgressBar progressBar;

        TextView userName;

        TextView time_title;

        View lay_time;

        View lay_user_name;

        TextView user_name_title;
    }

    private class TextViewHolder extends BaseViewHolder {
        TextView messageContent;
    }

    private class ImageViewHolder extends BaseViewHolder {
        FrameLayout messageLayout;

        AsyncImageView messageImage;
    }


    /**
     * Must be called before the list is shown, because row typing and avatar binding read the
     * account's user id and avatar.
     */
    public void setAccount(LiveAccount account) {
        this.account = account;
    }

    /**
     * 聊天交互 消息回调接口
     */
    interface OnChatMessageListener extends IWithDrawListener {

        void reSendMessage(MessageEntity msg);
    }


    /**
     * Removes only the first match and stops, because removing through the iterator is the only
     * change to the list allowed while iterating. msgId must not be null.
     */
    private void removeMessageById(String msgId) {
        Iterator<MessageEntity> iterator = getDataList().iterator();
        while (iterator.hasNext()) {
            MessageEntity messageEntity = iterator.next();
            if (msgId.equals(messageEntity.getMsgId())) {
                iterator.remove();
                break;
            }
        }
    }


    @Override
    public int getCount() {
        // The list is final and never null, so this is just the size.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public MessageEntity getItem(int position) {
        // Returns null only for an empty list. An out-of-range position on a non-empty list throws
        // from get.
        return mDataList == null || mDataList.size() <= 0 ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows are inserted at the front.
        return position;
    }

    /**
     * Replaces the contents but keeps the same list object, so references from getDataList stay
     * valid. This skips the type filter and withdraw handling in addItem.
     */
    public void setDataList(List<MessageEntity> list) {
        mDataList.clear();
        mDataList.addAll(list);
    }

    public List<MessageEntity> getDataList() {
        return mDataList;
    }

    /**
     * Appends without the type filter or withdraw handling of addItem, and does not notify.
     */
    public void addAll(List<MessageEntity> list) {
        mDataList.addAll(list);
    }


    /**
     * The generic return type lets callers assign the result to any View subtype without a cast;
     * the cast is unchecked.
     */
    public <VIEW extends View> VIEW obtainViewFromViewHolder(View holder, int id) {
        return ViewHolder.get(holder, id);
    }

    /**
     * Builds an inflater from the context given to the constructor each time a row is created.
     */
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }
}
