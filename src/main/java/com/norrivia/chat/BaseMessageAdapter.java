/*
 * Drives a RecyclerView chat list from a list of MessageEntity objects. getItemViewType picks a
 * type from the session type, whether the sender is the current user, and the display type.
 * onCreateViewHolder inflates the matching layout and holder for that type, and onBindViewHolder
 * binds each message together with the one before it. The shared holder base sets avatar or name,
 * send status and a time divider, and each subclass fills in text, image, audio, video or card
 * content. Clicks are passed on to an OnBaseViewHolderProvider, and subclasses supply the current
 * user id.
 */
package com.norrivia.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.live.R;
import com.norrivia.view.widget.AsyncImageView;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.entity.IMCardEntity;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.utils.IMDateUtil;
import com.torbevio.im.withdraw.IWithDrawListener;
import com.peldenia.image.AsyncCircleImageView;
import com.peldenia.utils.NorriviaLinkify;
import com.peldenia.view.emoji.Emoparser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 聊天Adapter
 */
public abstract class BaseMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed to every sender-aware holder when it is created; a holder keeps the reference it got
     * at creation, so changing this field later does not reach holders that already exist.
     */
    private OnBaseViewHolderProvider chatMessageListener;
    /**
     * The only data source for the adapter: getItemCount, getItem and getItemViewType all read it,
     * and getList exposes this same object so callers can change it.
     */
    private final ArrayList<MessageEntity> mArrayList = new ArrayList<MessageEntity>();

    // 发送文本
    public static final int MESSAGE_TYPE_MINE_TEXT = 0;
    /**
     * Each content kind has two values, one for the current user's messages and one for others',
     * so RecyclerView keeps separate recycling pools and a holder built from a "mine" layout is
     * never reused for an "other" row.
     */
    public static final int MESSAGE_TYPE_OTHER_TEXT = 16;
    // 图片
    public final static int MESSAGE_TYPE_MINE_IMAGE = 1;
    public final static int MESSAGE_TYPE_OTHER_IMAGE = 17;
    // 语音专用
    public static final int MESSAGE_TYPE_MINE_AUDIO = 2;
    public static final int MESSAGE_TYPE_OTHER_AUDIO = 18;
    // 视频
    public static final int MESSAGE_TYPE_MINE_VIDEO = 3;
    public static final int MESSAGE_TYPE_OTHER_VIDEO = 19;
    //消息类型为51时处理为系统消息
    public static final int MESSAGE_TYPE_SYSTEM_MSG = 34;

    //消息类型为名片时，处理为名片消息
    public static final int MESSAGE_TYPE_MINE_CARD = 5;
    public static final int MESSAGE_TYPE_OTHER_CARD = 21;

    // 无效消息
    public static final int MESSAGE_TYPE_INVALID = -1;

    public BaseMessageAdapter(String currentUserId) {
    }

    /**
     * Chooses the layout and holder class from the view type. Text, image, audio, video and card
     * types build BaseMessageViewHolder subclasses that receive the listener and the current user
     * id, while the system type gets a holder without either.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case MESSAGE_TYPE_SYSTEM_MSG: {
                View itemView = layoutInflater.inflate(R.layout.chat_message_system_msg, parent, false);
                viewHolder = new MessageSysMsg(itemView);
                break;
            }
            // 文字消息
            case MESSAGE_TYPE_MINE_TEXT: {
                View itemView = layoutInflater.inflate(R.layout.chat_mine_text_message_item, parent, false);
                // getCurrentUserId is read once per holder here, and the holder keeps that value
                // for the rest of its life.
                viewHolder = new MessageText(itemView, chatMessageListener, getCurrentUserId());
                break;
            }
            case MESSAGE_TYPE_MINE_IMAGE: {
                View itemView = layoutInflater.inflate(R.layout.chat_mine_image_message_item, parent, false);
                viewHolder = new MessageImage(itemView, chatMessageListener, getCurrentUserId());
                break;
            }
            case MESSAGE_TYPE_MINE_AUDIO: {
                View itemView = layoutInflater.inflate(R.layout.chat_mine_audio_message_item, parent, false);
                viewHolder = new MessageAudio(itemView, chatMessageListener, getCurrentUserId());
                break;
            }
            case MESSAGE_TYPE_MINE_VIDEO: {
                View itemView = layoutInflater.inflate(R.layout.chat_mine_vedio_message_item, parent, false);
                viewHolder = new MessageVideo(itemView, chatMessageListener, getCurrentUserId());
                break;
            }
            case MESSAGE_TYPE_MINE_CARD: {
                View itemView = layoutInflater.inflate(R.layout.chat_mine_text_message_item, parent, false);
                viewHolder = new MessageCard(itemView, chatMessageListener, getCurrentUserId());
                break;
            }
            case MESSAGE_TYPE_OTHER_TEXT: {
                View itemView = layoutInflater.inflate(R.layout.chat_other_text_message_item, parent, false);
                viewHolder = new MessageText(itemView, chatMessageListener, getCurrentUserId());
                break;
            }
            case MESSAGE_TYPE_OTHER_IMAGE: {
                View itemView = layoutInflater.inflate(R.layout.chat_other_image_message_item, parent, false);
                viewHolder = new MessageImage(itemView, chatMessageListener, getCurrentUserId());
                break;
            }
            case MESSAGE_TYPE_OTHER_AUDIO: {
                View itemView = layoutInflater.inflate(R.layout.chat_other_audio_message_item, parent, false);
                viewHolder = new MessageAudio(itemView, chatMessageListener, getCurrentUserId());
                break;
            }
            case MESSAGE_TYPE_OTHER_VIDEO: {
                View itemView = layoutInflater.inflate(R.layout.chat_other_vedio_message_item, parent, false);
                viewHolder = new MessageVideo(itemView, chatMessageListener, getCurrentUserId());
                break;
            }
            case MESSAGE_TYPE_OTHER_CARD: {
                View itemView = layoutInflater.inflate(R.layout.chat_mine_text_message_item, parent, false);
                viewHolder = new MessageCard(itemView, chatMessageListener, getCurrentUserId());
                break;
            }
            // Covers MESSAGE_TYPE_INVALID and any other value: a plain View with no content is
            // returned so RecyclerView always gets a non-null holder.
            default: {
                View itemView = new View(parent.getContext());
                viewHolder = new EmptyMessageViewHolder(itemView);
            }
        }
        return viewHolder;
    }

    /**
     * Looks up the message and its predecessor, then casts the holder to the class created for the
     * same view type and calls its onBind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MessageEntity currentMsg = getItem(position);
        MessageEntity preMsg = null;
        // The first row has no predecessor, so preMsg stays null; bindTimeLine uses that to always
        // show a time divider on row 0.
        if (position > 0) {
            preMsg = getItem(position - 1);
        }
        // Recomputing the type with the same method that chose the holder keeps each cast in line
        // with the class built in onCreateViewHolder. MESSAGE_TYPE_INVALID has no case, so its
        // empty holder is never bound.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case MESSAGE_TYPE_SYSTEM_MSG: {
                ((MessageSysMsg) holder).onBind(currentMsg, preMsg, position);
                break;
            }
            case MESSAGE_TYPE_MINE_TEXT:
            case MESSAGE_TYPE_OTHER_TEXT: {
                ((MessageText) holder).onBind(currentMsg, preMsg, position);
                break;
            }
            case MESSAGE_TYPE_MINE_IMAGE:
            case MESSAGE_TYPE_OTHER_IMAGE: {
                ((MessageImage) holder).onBind(currentMsg, preMsg, position);
                break;
            }
            case MESSAGE_TYPE_MINE_AUDIO:
            case MESSAGE_TYPE_OTHER_AUDIO: {
                ((MessageAudio) holder).onBind(currentMsg, preMsg, position);
                break;
            }
            case MESSAGE_TYPE_MINE_VIDEO:
            case MESSAGE_TYPE_OTHER_VIDEO: {
                ((MessageVideo) holder).onBind(currentMsg, preMsg, position);
                break;
            }
            case MESSAGE_TYPE_MINE_CARD:
            case MESSAGE_TYPE_OTHER_CARD: {
                ((MessageCard) holder).onBind(currentMsg, preMsg, position);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Plain index lookup; a position outside 0..size-1 throws IndexOutOfBoundsException from
     * ArrayList.
     */
    public MessageEntity getItem(int position) {
        return mArrayList.get(position);
    }

    /**
     * Returns the live backing list, not a copy. Edits made through it show up only after the
     * caller fires one of the adapter's notify methods.
     */
    public ArrayList<MessageEntity> getList() {
        return mArrayList;
    }

    /**
     * Session type "51" is tested first, so a system message ignores its sender and display type.
     * Otherwise the sender id is compared with getCurrentUserId to choose the mine or other
     * family. For example, a DISPLAY_TYPE_IMAGE message from another user yields
     * MESSAGE_TYPE_OTHER_IMAGE (17).
     */
    @Override
    public int getItemViewType(int position) {
        MessageEntity msgInfo = getItem(position);

        // Stays at MESSAGE_TYPE_INVALID only if no branch below assigns a type.
        int viewtype = MESSAGE_TYPE_INVALID;

        //系统消息（sessionType=51）
        if (msgInfo.getSessionType().equals("51")) {
            viewtype = MESSAGE_TYPE_SYSTEM_MSG;
        }
        // 自己的消息
        else if (getCurrentUserId().equals(msgInfo.getFromId())) {
            // The two switches are the same except for the side. A display type not listed falls
            // to INVALID and is drawn as an empty row.
            switch (msgInfo.getMsgDisplayType()) {
                case MsgConstants.DISPLAY_TYPE_TEXT:
                    viewtype = MESSAGE_TYPE_MINE_TEXT;
                    break;
                case MsgConstants.DISPLAY_TYPE_IMAGE:
                    viewtype = MESSAGE_TYPE_MINE_IMAGE;
                    break;
                case MsgConstants.DISPLAY_TYPE_AUDIO:
                    viewtype = MESSAGE_TYPE_MINE_AUDIO;
                    break;
                case MsgConstants.DISPLAY_TYPE_VIDEO:
                    viewtype = MESSAGE_TYPE_MINE_VIDEO;
                    break;
                case MsgConstants.DISPLAY_TYPE_CARD:
                    viewtype = MESSAGE_TYPE_MINE_CARD;
                    break;
                default:
                    viewtype = MESSAGE_TYPE_INVALID;
                    break;
            }
        }
        // 他人的消息
        else {
            switch (msgInfo.getMsgDisplayType()) {
                case MsgConstants.DISPLAY_TYPE_TEXT:
                    viewtype = MESSAGE_TYPE_OTHER_TEXT;
                    break;
                case MsgConstants.DISPLAY_TYPE_IMAGE:
                    viewtype = MESSAGE_TYPE_OTHER_IMAGE;
                    break;
                case MsgConstants.DISPLAY_TYPE_AUDIO:
                    viewtype = MESSAGE_TYPE_OTHER_AUDIO;
                    break;
                case MsgConstants.DISPLAY_TYPE_VIDEO:
                    viewtype = MESSAGE_TYPE_OTHER_VIDEO;
                    break;
                case MsgConstants.DISPLAY_TYPE_CARD:
                    viewtype = MESSAGE_TYPE_OTHER_CARD;
                    break;
                default:
                    viewtype = MESSAGE_TYPE_INVALID;
                    break;
            }
        }
        return viewtype;
    }

    /**
     * Shared binding contract. The previous message is passed so a holder can decide whether to
     * show a time divider.
     */
    private static interface ViewHolderBindInterface {
        public void onBind(final MessageEntity currentMsg, final MessageEntity preMsg, final int position);
    }

    /**
     * Subclasses must return a non-null id, because equals is called on it when typing rows and
     * binding sender info.
     */
    protected abstract String getCurrentUserId();

    /**
     * Callbacks the holders use to hand card, avatar, image and resend actions back to the screen.
     * It also inherits IWithDrawListener, and the avatar, image and card click handlers check it
     * for null before calling it.
     */
    interface OnBaseViewHolderProvider extends IWithDrawListener {
        public void setOnCardClickListener(View view, MessageEntity currentMsg);

        void setUserPortraitOnlickListener(View view, MessageEntity currentMsg);

        void setUserPortraitOnLongClickListener(View view, MessageEntity currentMsg);

        void onImageClickListener(MessageEntity currentMsg);

        void reSend(MessageEntity message);

        String getCurrentUserHead();
    }

    /**
     * 基类ViewHolder
     */
    protected static class BaseMessageViewHolder extends RecyclerView.ViewHolder implements ViewHolderBindInterface {
        ProgressBar progressBar;                /* 进度条 */
        ImageView messageStateFailed;                /* 发送失败 */
        AsyncCircleImageView userPortrait; /* 头像 */
        TextView userName;                      /* 用户名 */
        /**
         * time_title shows the timestamp text, and lay_time is the container whose visibility
         * bindTimeLine toggles.
         */
        TextView time_title;

        View lay_time;
        OnBaseViewHolderProvider onBaseViewHolderProvider;

        Context context;
        String currentUserId;
        /**
         * Universal Image Loader options: RGB_565 bitmaps, exact scaling, disk and memory caching,
         * EXIF orientation, and default_img shown both while loading and on failure.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img).considerExifParams(true)
                .build();

        /**
         * Looks up the shared child views once by id. Every sender-aware layout inflated in
         * onCreateViewHolder is expected to contain these ids, and bindUserInfo, bindSendStatus
         * and bindTimeLine then call methods on the views found here.
         */
        public BaseMessageViewHolder(View itemView, OnBaseViewHolderProvider onBaseViewHolderProvider, String currentUserId) {
            super(itemView);
            this.onBaseViewHolderProvider = onBaseViewHolderProvider;
            this.currentUserId = currentUserId;
            context = itemView.getContext();
            userPortrait = (AsyncCircleImageView) itemView.findViewById(R.id.user_portrait);
            messageStateFailed = (ImageView) itemView.findViewById(R.id.message_state_failed);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            time_title = (TextView) itemView.findViewById(R.id.time_title);
            lay_time = itemView.findViewById(R.id.lay_time);
        }

        /**
         * Subclasses call this first through super.onBind, then bind their own content views.
         */
        @Override
        public void onBind(final MessageEntity currentMsg, final MessageEntity preMsg, final int position) {
            bindUserInfo(currentMsg, currentUserId);
            bindSendStatus(currentMsg);
            bindTimeLine(currentMsg, preMsg);
        }

        /**
         * 绑定时间线
         */
        private void bindTimeLine(MessageEntity msg, MessageEntity prevMsg) {
            // Row 0 always shows the formatted time of its message. A later row shows it only when
            // IMDateUtil.needDisplayTime returns true for the previous and current timestamps;
            // otherwise lay_time is set to GONE so a recycled row drops an old divider.
            if (prevMsg == null) {
                lay_time.setVisibility(View.VISIBLE);
                time_title.setText(IMDateUtil.getTimeDiffDesc(new Date(msg.getTime())));
            } else if (prevMsg != null
                    && IMDateUtil.needDisplayTime(prevMsg.getTime(), msg.getTime())) {
                lay_time.setVisibility(View.VISIBLE);
                time_title.setText(IMDateUtil.getTimeDiffDesc(new Date(msg.getTime())));
            } else {
                lay_time.setVisibility(View.GONE);
            }
        }

        /**
         * 绑定发送状态
         */
        private void bindSendStatus(MessageEntity message) {
            //发送失败
            if (message.getMsgSendStatus() == MsgConstants.MESSAGE_STATE_SEND_FAILD) {
                // The failure icon is made visible and gets a new
                // OnMessageSendFailedOnClickListener built around this message and the provider,
                // so a recycled holder never acts on an earlier message.
                messageStateFailed.setVisibility(View.VISIBLE);
                messageStateFailed.setOnClickListener(new OnMessageSendFailedOnClickListener(message, onBaseViewHolderProvider));
            } else {
                messageStateFailed.setVisibility(View.GONE);
            }

            //菊花
            if (message.getMsgSendStatus() == MsgConstants.MESSAGE_STATE_SENDING) {
                // The spinner shows only while the status is MESSAGE_STATE_SENDING; each other
                // status hides it, including failure.
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * 绑定发送者信息
         */
        private void bindUserInfo(final MessageEntity message, String currentUserId) {
            // For the current user's messages the avatar URL comes from the provider's
            // getCurrentUserHead. For others' messages the sender name is shown instead. Both
            // listeners are set again on every bind so they capture the message now in this row.
            if (currentUserId.equals(message.getFromId())) {
                if (onBaseViewHolderProvider != null) {
                    setWebImageViewAvatar(userPortrait, onBaseViewHolderProvider.getCurrentUserHead());
                }
            } else {
                userName.setVisibility(View.VISIBLE);
                userName.setText(message.getFromName());
            }

            // Returning true consumes the long press, so a long press on the avatar does not also
            // fire the click listener set below.
            userPortrait.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onBaseViewHolderProvider != null) {
                        onBaseViewHolderProvider.setUserPortraitOnLongClickListener(v, message);
                    }
                    return true;
                }
            });

            userPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO VdsAgent before the provider callback
                    // runs.
                    VdsAgent.onClick(this, v);
                    if (onBaseViewHolderProvider != null) {
                        onBaseViewHolderProvider.setUserPortraitOnlickListener(v, message);
                    }

                }
            });
        }

        /**
         * Loads the URL into the circular image, with ic_def_avatar as the fallback drawable.
         */
        public void setWebImageViewAvatar(AsyncCircleImageView webImageView, String avatarUrl) {
            webImageView.loadImageFromURL(avatarUrl, R.drawable.ic_def_avatar);
        }
    }

    /**
     * 文字ViewHoler
     */
    private static class MessageText extends BaseMessageViewHolder {
        TextView messageContent;             /* 内容 */

        public MessageText(View itemView, OnBaseViewHolderProvider onBaseViewHolderProvider, String currentUserId) {
            super(itemView, onBaseViewHolderProvider, currentUserId);
            messageContent = (TextView) itemView.findViewById(R.id.message_content);
        }

        @Override
        public void onBind(final MessageEntity currentMsg, MessageEntity preMsg, final int position) {
            // super.onBind runs first so sender, status and time line are set before the text.
            super.onBind(currentMsg, preMsg, position);
            // The content is set only when it is non-empty. The text is converted by Emoparser,
            // then NorriviaLinkify.addLinks attaches onClickListener to the links it finds.
            if (!TextUtils.isEmpty(currentMsg.getMsgContent())) {
                messageContent.setText(Emoparser.getInstance(context).emoCharsequence(currentMsg.getMsgContent()));
                NorriviaLinkify.addLinks(messageContent, 1, onClickListener);
            }
            // A new long-press handler is built on each bind with the current message, context,
            // user id and provider.
            messageContent.setOnLongClickListener(new OnMessageContentLongClickListener(context, currentUserId, currentMsg, onBaseViewHolderProvider));
        }

        /**
         * Opens a tapped link in ShareWebViewActivity using the holder's context. That context was
         * set by the base constructor before this initializer runs.
         */
        private NorriviaLinkify.OnClickListener onClickListener = new NorriviaLinkify.OnClickListener() {
            @Override
            public void onClick(View widget, String url) {
                ShareWebViewActivity.startWeb(context, url);
            }
        };
    }


    /**
     * 图片ViewHoler
     */
    private static class MessageImage extends BaseMessageViewHolder {
        FrameLayout messageLayout;
        AsyncImageView messageImage;             /* 图片 */

        public MessageImage(View itemView, OnBaseViewHolderProvider onBaseViewHolderProvider, String currentUserId) {
            super(itemView, onBaseViewHolderProvider, currentUserId);
            messageLayout = (FrameLayout) itemView.findViewById(R.id.message_layout);
            messageImage = (AsyncImageView) itemView.findViewById(R.id.message_image);
        }

        @Override
       public void onBind(final MessageEntity currentMsg, MessageEntity preMsg, final int position) {
            super.onBind(currentMsg, preMsg, position);

            // Image taps go to the provider's onImageClickListener with the bound message, and
            // nothing is called if the provider is null.
            messageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (onBaseViewHolderProvider != null) {
                        onBaseViewHolderProvider.onImageClickListener(currentMsg);
                    }
                }
            });

            messageImage.setOnLongClickListener(new OnMessageContentLongClickListener(context, currentUserId, currentMsg,onBaseViewHolderProvider));

            // 本地文件存在时优先显示本地图片，否则加载网络地址
            String imgPath = currentMsg.getPath();
            if (TextUtils.isEmpty(imgPath) ||
                    (!TextUtils.isEmpty(imgPath) && !new File(imgPath).exists())) {
                messageImage.loadImageFromURL(BucketType.PRIVATE, currentMsg.getUrl(), 0);
            } else {
                File file = new File(imgPath);
                Uri uri = Uri.fromFile(file);
                messageImage.loadImageFromURL(BucketType.NONE, uri.toString(), 0);
            }
        }
    }


    /**
     * 音频ViewHoler
     */
    private static class MessageAudio extends BaseMessageViewHolder {
        LinearLayout messageLayout;
        ImageView audioAnttView;
        TextView audioDuration;             /* 音频长度 */
        View audioUnreadNotify;      /* 未读提醒 */

        public MessageAudio(View itemView, OnBaseViewHolderProvider onBaseViewHolderProvider, String currentUserId) {
            super(itemView, onBaseViewHolderProvider, currentUserId);
            messageLayout = (LinearLayout) itemView.findViewById(R.id.message_layout);
            audioAnttView = (ImageView) itemView.findViewById(R.id.audio_antt_view);
            audioDuration = (TextView) itemView.findViewById(R.id.audio_duration);
            audioUnreadNotify = itemView.findViewById(R.id.audio_unread_notify);
        }

        @Override
        public void onBind(final MessageEntity currentMsg, MessageEntity preMsg, final int position) {
            super.onBind(currentMsg, preMsg, position);
            int time = currentMsg.getPlayTime();
            // Shows the play time in seconds followed by a double-quote mark, so 7 becomes 7".
            audioDuration.setText(String.valueOf(time) + "\"");

            // The click listener receives this holder and the row position along with the message.
            messageLayout.setOnClickListener(new OnMessageContentClickListener(
                    currentMsg, position, this));
            messageLayout.setOnLongClickListener(new OnMessageContentLongClickListener(context, currentUserId, currentMsg, onBaseViewHolderProvider));

            // 是否未读
            if ((currentMsg.getMsgReadStatus() == MsgConstants.MESSAGE_DISPLAYED
                    || currentMsg.getMsgReadStatus() == MsgConstants.MESSAGE_UNREAD)
                    && currentUserId.equals(currentMsg.getFromId())) {
                // The unread dot is shown only when the read status is DISPLAYED or UNREAD and the
                // message was sent by the current user. In every other case it is hidden so a
                // recycled row does not keep it.
                audioUnreadNotify.setVisibility(View.VISIBLE);
            } else {
                audioUnreadNotify.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 视频ViewHoler
     */
    private static class MessageVideo extends BaseMessageViewHolder {

        FrameLayout messageLayout;
        AsyncImageView videoCover;              /* 视频封面 */
        TextView videoDuration;      /* 视频长度 */
        View unreadNotify;         /* 未读视频提示点 */

        public MessageVideo(View itemView, OnBaseViewHolderProvider onBaseViewHolderProvider, String currentUserId) {
            super(itemView, onBaseViewHolderProvider, currentUserId);
            messageLayout = (FrameLayout) itemView.findViewById(R.id.message_layout);
            videoCover = (AsyncImageView) itemView.findViewById(R.id.video_cover);
            videoDuration = (TextView) itemView.findViewById(R.id.video_duration);
            unreadNotify = itemView.findViewById(R.id.unread_notify);
        }

        @Override
        public void onBind(final MessageEntity currentMsg, MessageEntity preMsg, final int position) {
            super.onBind(currentMsg, preMsg, position);
            // 播放时间
            int time = currentMsg.getPlayTime();
            // Pads single-digit seconds with a leading zero and adds a fixed "00:" minutes part.
            // For example, 5 gives "00:05" and 42 gives "00:42".
            String duration = String.valueOf(time);
            if (1 == duration.length()) {
                duration = "0" + duration;
            }
            videoDuration.setText("00:" + duration);

            String imgPath = currentMsg.getThumbnailUrl();
            // The cover comes from the thumbnail URL in the private bucket, with default_img as
            // the placeholder.
            videoCover.loadImageFromURL(BucketType.PRIVATE,
                    imgPath, R.drawable.default_img);

            messageLayout.setOnClickListener(new OnMessageContentClickListener(
                    currentMsg, position, this));
            messageLayout.setOnLongClickListener(new OnMessageContentLongClickListener(context, currentUserId, currentMsg, onBaseViewHolderProvider));

            // 是否未读
            if (currentMsg.getMsgReadStatus() == MsgConstants.MESSAGE_UNREAD
                    || currentMsg.getMsgReadStatus() == MsgConstants.MESSAGE_DISPLAYED) {
                // Unlike the audio row, the unread dot here depends only on the read status
                // (UNREAD or DISPLAYED), not on who sent the message.
                unreadNotify.setVisibility(View.VISIBLE);
            } else {
                unreadNotify.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 名片ViewHoler
     */
    private static class MessageCard extends BaseMessageViewHolder {
        LinearLayout messageLayout;
        TextView cardName;
        TextView cardExtraName;
        TextView cardOtherInfo;
        AsyncCircleImageView cardUserPortrait;

        public MessageCard(View itemView, OnBaseViewHolderProvider onBaseViewHolderProvider, String currentUserId) {
            super(itemView, onBaseViewHolderProvider, currentUserId);
            messageLayout = (LinearLayout) itemView.findViewById(R.id.message_layout);
            cardName = (TextView) itemView.findViewById(R.id.card_name);
            cardExtraName = (TextView) itemView.findViewById(R.id.card_extra_name);
            cardOtherInfo = (TextView) itemView.findViewById(R.id.card_other_info);
            cardUserPortrait = (AsyncCircleImageView) itemView.findViewById(R.id.card_user_portrait);

        }

        @Override
        public void onBind(final MessageEntity currentMsg, MessageEntity preMsg, final int position) {
            super.onBind(currentMsg, preMsg, position);
            // The card data is read once and used by the type branches below.
            final IMCardEntity imCardEntity = currentMsg.getImCard();

            messageLayout.setOnLongClickListener(new OnMessageContentLongClickListener(context, currentUserId, currentMsg, onBaseViewHolderProvider));
            // Card taps are forwarded to the provider's setOnCardClickListener with the clicked
            // view and the message.
            messageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if(onBaseViewHolderProvider != null){
                        onBaseViewHolderProvider.setOnCardClickListener(view, currentMsg);
                    }
                }
            });

            // Type 1 fills hospital plus dept and title; type 2 hides the extra line and shows age
            // and sex. Type 1 makes the extra line visible again on a recycled holder.
            if (imCardEntity.getType() == MsgConstants.CARD_TYPE_DOCTOR) {
                cardName.setText(imCardEntity.getName());
                cardExtraName.setVisibility(View.VISIBLE);
                cardExtraName.setText(imCardEntity.getHospital());
                cardOtherInfo.setText(imCardEntity.getDept() + "   " + imCardEntity.getTitle());

            } else if (imCardEntity.getType() == MsgConstants.CARD_TYPE_PATIENT) {
                cardName.setText(imCardEntity.getName());
                cardExtraName.setVisibility(View.GONE);
                cardOtherInfo.setText(imCardEntity.getAge() + "   " + imCardEntity.getSex());

            }
        }
    }

    /**
     * 系统消息viewholder
     */
    private static class MessageSysMsg extends RecyclerView.ViewHolder implements ViewHolderBindInterface {
        /**
         * System rows skip BaseMessageViewHolder, so they show no avatar, send status or time
         * divider, only the message text.
         */
        TextView textSysMsg;             /* 内容 */
        public MessageSysMsg(View itemView) {
            super(itemView);
            textSysMsg = (TextView) itemView.findViewById(R.id.system_msg_txt);
        }

        @Override
        public void onBind(final MessageEntity currentMsg, MessageEntity preMsg, final int position) {
            textSysMsg.setText(currentMsg.getMsgContent());
        }
    }



    /**
     * 空壳viewholder
     */
    private static class EmptyMessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the bare View made for unknown types; onBindViewHolder has no case for it, so it
         * is never bound.
         */
        public EmptyMessageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
