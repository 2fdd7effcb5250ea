/*
 * Adapts a list of chat messages for a RecyclerView, turning each MessageEntity into a view type
 * and then into a matching view holder. getItemViewType picks the type from the sender and display
 * type, unless a subclass claims the item through onInterceptItem. onCreateViewHolder inflates a
 * layout and builds a holder for that type, and onBindViewHolder hands each holder the current
 * message and the one before it. Built-in holders share BaseMessageViewHolder for avatar, send
 * status and time divider. They report user actions through one OnBaseViewHolderProvider, which is
 * given to each holder when the holder is created.
 */
package com.norrivia.imkit.chat;

import android.content.Context;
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.norrivia.app.utils.LogDebug;
import com.norrivia.imkit.R;
import com.norrivia.imkit.audio.AudioPlayer;
import com.peldenia.view.emoji.Emoparser;
import com.peldenia.utils.NorriviaLinkify;
import com.norrivia.imkit.video.VideoPlayer;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.entity.IMCardEntity;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.utils.IMDateUtil;
import com.torbevio.im.withdraw.IWithDrawListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Types it does not build itself are sent to the abstract hooks. An unknown type, including
 * MESSAGE_TYPE_INVALID, reaches onCreateBindViewHolder and onBindItem, so a subclass must handle
 * -1 as well as its own intercepted types.
 */
public abstract class BaseMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns this when a message is neither intercepted nor of a known display
     * type.
     */
    public static final int MESSAGE_TYPE_INVALID = -1;
    /**
     * Types for messages sent by the current user. The OTHER_ types below are these values plus
     * 16, for example MINE_IMAGE 1 maps to OTHER_IMAGE 17.
     */
    public static final int MESSAGE_TYPE_MINE_TEXT = 0;
    public static final int MESSAGE_TYPE_MINE_IMAGE = 1;
    public static final int MESSAGE_TYPE_MINE_AUDIO = 2;
    public static final int MESSAGE_TYPE_MINE_VIDEO = 3;
    public static final int MESSAGE_TYPE_MINE_CARD = 5;
    public static final int MESSAGE_TYPE_OTHER_TEXT = 16;
    public static final int MESSAGE_TYPE_OTHER_IMAGE = 17;
    public static final int MESSAGE_TYPE_OTHER_AUDIO = 18;
    public static final int MESSAGE_TYPE_OTHER_VIDEO = 19;
    public static final int MESSAGE_TYPE_OTHER_CARD = 21;
    /**
     * getItemViewType never returns this on its own; it comes only from a subclass's
     * getInterceptItemViewType.
     */
    public static final int MESSAGE_TYPE_SYSTEM_MSG = 34;


    /**
     * View Holder that respond to the callback
     */
    public interface OnBaseViewHolderProvider extends IWithDrawListener {

        void onImageClickListener(MessageEntity message);

        void setOnCardClickListener(View v, MessageEntity msgInfo);

        void setUserPortraitOnLongClickListener(View v, MessageEntity msgInfo);

        void setUserPortraitOnlickListener(View v, MessageEntity msgInfo);

        void reSend(MessageEntity msgInfo);

        /**
         * Lets the host load another user's avatar into the given view, since the adapter has no
         * URL for users other than the current one.
         */
        void setUserProfileByUid(SimpleDraweeView userPortrait, String uid);

        /**
         * Avatar URL of the current user. If it is empty, the default chat head drawable is shown
         * instead.
         */
        String getCurrentUserHead();
    }

    /**
     * Backing list for every position. It is final and exposed through getList, so all changes are
     * made in place on this one instance.
     */
    private final ArrayList<MessageEntity> mArrayList = new ArrayList<>();

    private Context mContext;
    protected LayoutInflater inflater;
    /**
     * Read each time onCreateViewHolder runs. Set it before the first holders are created, because
     * holders made earlier keep the old value, possibly null.
     */
    protected OnBaseViewHolderProvider chatMessageListener;

    public BaseMessageAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Compared with each message's sender id using equals, so it must not return null. It is also
     * passed to every holder when that holder is built.
     */
    protected abstract String getCurrentUserId();

    public void setChatMessageListener(OnBaseViewHolderProvider listener) {
        this.chatMessageListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case MESSAGE_TYPE_MINE_TEXT:
                viewHolder = new MessageText(inflater.inflate(R.layout.chat_mine_text_message_item_2, parent, false),
                        chatMessageListener, getCurrentUserId());
                break;
            case MESSAGE_TYPE_MINE_IMAGE:
                viewHolder = new MessageImage(inflater.inflate(R.layout.chat_mine_image_message_item_2, parent, false),
                        chatMessageListener, getCurrentUserId());
                break;
            case MESSAGE_TYPE_MINE_AUDIO:
                viewHolder = new MessageAudio(inflater.inflate(R.layout.chat_mine_audio_message_item_2, parent, false),
                        chatMessageListener, getCurrentUserId());
                break;
            case MESSAGE_TYPE_MINE_VIDEO:
                viewHolder = new MessageVideo(inflater.inflate(R.layout.chat_mine_vedio_message_item_2, parent, false),
                        chatMessageListener, getCurrentUserId());
                break;
            case MESSAGE_TYPE_MINE_CARD:
                viewHolder = new MessageCard(inflater.inflate(R.layout.chat_mine_text_message_item_2, parent, false),
                        chatMessageListener, getCurrentUserId());
                break;
            case MESSAGE_TYPE_OTHER_TEXT:
                viewHolder = new MessageText(inflater.inflate(R.layout.chat_other_text_message_item_2, parent, false),
                        chatMessageListener, getCurrentUserId());
                break;
            case MESSAGE_TYPE_OTHER_IMAGE:
                viewHolder = new MessageImage(inflater.inflate(R.layout.chat_other_image_message_item_2, parent, false),
                        chatMessageListener, getCurrentUserId());
                break;
            case MESSAGE_TYPE_OTHER_AUDIO:
                viewHolder = new MessageAudio(inflater.inflate(R.layout.chat_other_audio_message_item_2, parent, false),
                        chatMessageListener, getCurrentUserId());
                break;
            case MESSAGE_TYPE_OTHER_VIDEO:
                viewHolder = new MessageVideo(inflater.inflate(R.layout.chat_other_vedio_message_item_2, parent, false),
                        chatMessageListener, getCurrentUserId());
                break;
            case MESSAGE_TYPE_OTHER_CARD:
                viewHolder = new MessageCard(inflater.inflate(R.layout.chat_mine_text_message_item_2, parent, false),
                        chatMessageListener, getCurrentUserId());
                break;
            case MESSAGE_TYPE_SYSTEM_MSG:
                viewHolder = new MessageSysMsg(inflater.inflate(R.layout.chat_message_system_msg_2, parent, false));
                break;
            default:
                viewHolder = onCreateBindViewHolder(parent, viewType);
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MessageEntity currentMsg = getItem(position);
        MessageEntity previousMsg = null;
        if (position > 0) {
            previousMsg = getItem(position - 1);
        }
        int viewType = getItemViewType(position);
        switch (viewType) {
            case MESSAGE_TYPE_MINE_TEXT:
            case MESSAGE_TYPE_OTHER_TEXT:
                ((MessageText) viewHolder).onBind(currentMsg, previousMsg, position);
                break;
            case MESSAGE_TYPE_MINE_IMAGE:
            case MESSAGE_TYPE_OTHER_IMAGE:
                ((MessageImage) viewHolder).onBind(currentMsg, previousMsg, position);
                break;
            case MESSAGE_TYPE_MINE_AUDIO:
            case MESSAGE_TYPE_OTHER_AUDIO:
                ((MessageAudio) viewHolder).onBind(currentMsg, previousMsg, position);
                break;
            case MESSAGE_TYPE_MINE_VIDEO:
            case MESSAGE_TYPE_OTHER_VIDEO:
                ((MessageVideo) viewHolder).onBind(currentMsg, previousMsg, position);
                break;
            case MESSAGE_TYPE_MINE_CARD:
            case MESSAGE_TYPE_OTHER_CARD:
                ((MessageCard) viewHolder).onBind(currentMsg, previousMsg, position);
                break;
            case MESSAGE_TYPE_SYSTEM_MSG:
                ((MessageSysMsg) viewHolder).onBind(currentMsg, previousMsg, position);
                break;
            default:
                onBindItem(viewHolder, currentMsg, previousMsg, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the backing list directly; no filtering takes place between the list and the
        // positions.
        return mArrayList.size();
    }

    public MessageEntity getItem(int position) {
        return mArrayList.get(position);
    }

    public ArrayList<MessageEntity> getList() {
        // Returns the live backing list, not a copy, so changes made through it show up in
        // positions at once.
        return mArrayList;
    }

    /**
     * The add, addAll and clear methods only change the list and call no notify method. The caller
     * must notify the RecyclerView after using them.
     */
    public boolean add(MessageEntity msg) {
        return getList().add(msg);
    }

    /**
     * Inserting at the front shifts every later position. Because each holder reads the previous
     * message, the item just after the inserted block also needs rebinding for its time divider to
     * be right.
     */
    public boolean addAll(int index, List<MessageEntity> collection) {
        return getList().addAll(index, collection);
    }

    public boolean addAll(List<MessageEntity> collection) {
        return getList().addAll(collection);
    }

    public void clear() {
        getList().clear();
    }

    @Override
    public int getItemViewType(int position) {
        MessageEntity msgInfo = getItem(position);
        int viewType = MESSAGE_TYPE_INVALID;
        if (onInterceptItem(msgInfo)) {
            viewType = getInterceptItemViewType(msgInfo);
        } else {
            // display types: 32 text, 34 image, 35 audio, 36 video, 37 card
            if (getCurrentUserId().equals(msgInfo.getFromId())) {
                switch (msgInfo.getMsgDisplayType()) {
                    case MsgConstants.DISPLAY_TYPE_TEXT:
                        viewType = MESSAGE_TYPE_MINE_TEXT;
                        break;
                    case MsgConstants.DISPLAY_TYPE_IMAGE:
                        viewType = MESSAGE_TYPE_MINE_IMAGE;
                        break;
                    case MsgConstants.DISPLAY_TYPE_AUDIO:
                        viewType = MESSAGE_TYPE_MINE_AUDIO;
                        break;
                    case MsgConstants.DISPLAY_TYPE_VIDEO:
                        viewType = MESSAGE_TYPE_MINE_VIDEO;
                        break;
                    case MsgConstants.DISPLAY_TYPE_CARD:
                        viewType = MESSAGE_TYPE_MINE_CARD;
                        break;
                }
            } else {
                switch (msgInfo.getMsgDisplayType()) {
                    case MsgConstants.DISPLAY_TYPE_TEXT:
                        viewType = MESSAGE_TYPE_OTHER_TEXT;
                        break;
                    case MsgConstants.DISPLAY_TYPE_IMAGE:
                        viewType = MESSAGE_TYPE_OTHER_IMAGE;
                        break;
                    case MsgConstants.DISPLAY_TYPE_AUDIO:
                        viewType = MESSAGE_TYPE_OTHER_AUDIO;
                        break;
                    case MsgConstants.DISPLAY_TYPE_VIDEO:
                        viewType = MESSAGE_TYPE_OTHER_VIDEO;
                        break;
                    case MsgConstants.DISPLAY_TYPE_CARD:
                        viewType = MESSAGE_TYPE_OTHER_CARD;
                        break;
                }
            }
        }
        return viewType;
    }

    /**
     * Return true to take the message out of the built-in mapping. The matching type then comes
     * from getInterceptItemViewType.
     */
    protected abstract boolean onInterceptItem(MessageEntity msgInfo);

    protected abstract int getInterceptItemViewType(MessageEntity msgInfo);

    /**
     * Receives every type the built-in switch does not handle, including -1 for unknown display
     * types.
     */
    protected abstract RecyclerView.ViewHolder onCreateBindViewHolder(ViewGroup parent, int viewType);

    /**
     * Gets the same previous-message argument as the built-in holders, null at position 0.
     */
    protected abstract void onBindItem(RecyclerView.ViewHolder holder, MessageEntity currentMsg, MessageEntity previousMsg, int position);

    /**
     * Changes the given entity only; it does not look it up in the list. The state must lie
     * between MESSAGE_STATE_NORMAL and MESSAGE_STATE_SEND_FAILD, both included, and msgInfo and
     * the context must be non-null, or nothing changes. Any exception is logged and swallowed.
     */
    public void updateMsgSendStatus(MessageEntity msgInfo, int newSendState) {
        try {
            if (msgInfo != null && ((newSendState >= MsgConstants.MESSAGE_STATE_NORMAL)
                    && (newSendState <= MsgConstants.MESSAGE_STATE_SEND_FAILD)) && mContext != null) {
                msgInfo.setMsgSendStatus(newSendState);
                msgInfo.setMsgId(msgInfo.getMsgId());
                msgInfo.setPushTime(msgInfo.getPushTime());
            }
        } catch (Exception e) {
            LogDebug.e("MessageAdapter updateMessageSendState error");
        }
    }

    /**
     * Finds the message by id and sets its send status without checking the range. A null id
     * throws inside getMsgInfo; the exception is caught here and only logged.
     */
    public void updateItemSendState(String oldMsgid, int newSendState) {
        try {
            MessageEntity message = getMsgInfo(oldMsgid);
            if (message != null) {
                message.setMsgSendStatus(newSendState);
            }
        } catch (Exception e) {
            LogDebug.e("ChatAdapter updateItemSendState error");
        }
    }

    /**
     * Linear scan that returns the first message whose id matches, or null if none does. Calls
     * equals on the argument, so a null id throws.
     */
    private MessageEntity getMsgInfo(String orginMsgId) {
        for (MessageEntity msg : getList()) {
            if (orginMsgId.equals(msg.getMsgId())) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Stops the shared audio and video player singletons so playback does not continue once the
     * chat screen is gone.
     */
    public void onDestroy() {
        AudioPlayer.getInstance().stop();
        VideoPlayer.getInstance().stop();
    }

    /**
     * Holds only the item view and binds nothing.
     */
    public static class EmptyMessageViewHolder extends RecyclerView.ViewHolder {

        public EmptyMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Common bind contract for the built-in holders, including MessageSysMsg, which does not
     * extend BaseMessageViewHolder.
     */
    protected interface ViewHolderBindInterface {
        void onBind(MessageEntity currentMessage, MessageEntity previousMessage, int position);
    }

    /**
     * Every layout used with this holder must contain the avatar, failed icon, progress bar, name
     * and time views. onBind uses them without null checks, so a missing id would throw during
     * binding.
     */
    protected static class BaseMessageViewHolder extends RecyclerView.ViewHolder implements ViewHolderBindInterface {

        private View itemRoot;
        SimpleDraweeView userPortrait;
        ImageView messageStateFailed;
        ProgressBar progressBar;
        TextView userName;
        TextView time_title;
        View lay_time;
        OnBaseViewHolderProvider onBaseViewHolderProvider;
        Context context;
        String currentUserId;

        public BaseMessageViewHolder(View itemView, OnBaseViewHolderProvider onBaseViewHolderProvider, String currentUserId) {
            super(itemView);
            itemRoot = itemView;
            this.onBaseViewHolderProvider = onBaseViewHolderProvider;
            this.currentUserId = currentUserId;
            context = itemView.getContext();
            userPortrait = (SimpleDraweeView) itemView.findViewById(R.id.user_portrait);
            messageStateFailed = (ImageView) itemView.findViewById(R.id.message_state_failed);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            time_title = (TextView) itemView.findViewById(R.id.time_title);
            lay_time = itemView.findViewById(R.id.lay_time); //时间轴
        }

        public View getItemRoot() {
            return itemRoot;
        }

        /**
         * Runs the three shared parts of binding. Each subclass calls super.onBind first and then
         * fills in its own content.
         */
        @Override
        public void onBind(MessageEntity currentMessage, MessageEntity previousMessage, int position) {
            bindUserInfo(currentMessage, currentUserId);
            bindSendStatus(currentMessage);
            bindTimeLine(currentMessage, previousMessage);
        }


        //绑定时间轴（有时间间隔才显示）
        private void bindTimeLine(MessageEntity currentMessage, MessageEntity previousMessage) {
            if (previousMessage == null) {
                lay_time.setVisibility(View.VISIBLE);
                time_title.setText(IMDateUtil.getTimeDiffDesc(new Date(currentMessage.getTime())));

            } else if (previousMessage != null && IMDateUtil.needDisplayTime(previousMessage.getTime(), currentMessage.getTime())) {
                lay_time.setVisibility(View.VISIBLE);
                time_title.setText(IMDateUtil.getTimeDiffDesc(new Date(currentMessage.getTime())));

            } else {
                lay_time.setVisibility(View.GONE);
            }
        }

        // send status: 19 failed, 17 sending
        private void bindSendStatus(final MessageEntity message) {
            if (message.getMsgSendStatus() == MsgConstants.MESSAGE_STATE_SEND_FAILD) {
                messageStateFailed.setVisibility(View.VISIBLE);
                messageStateFailed.setOnClickListener(
                        new OnMessageSendFailedOnClickListener(message, onBaseViewHolderProvider));
            } else {
                messageStateFailed.setVisibility(View.GONE);
            }

            if (message.getMsgSendStatus() == MsgConstants.MESSAGE_STATE_SENDING) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * For the current user the avatar comes from getCurrentUserHead. For others the provider
         * loads it by uid and the sender name is shown. The avatar listeners are rebuilt on each
         * bind so they capture the message now bound.
         */
        private void bindUserInfo(final MessageEntity message, String currentUserId) {
            if (currentUserId.equals(message.getFromId())) {
                if (onBaseViewHolderProvider != null)
                    setWebImageViewAvatar(userPortrait, onBaseViewHolderProvider.getCurrentUserHead());

            } else {
                if (onBaseViewHolderProvider != null)
                    onBaseViewHolderProvider.setUserProfileByUid(userPortrait, message.getFromId());
                userName.setVisibility(View.VISIBLE);
                userName.setText(message.getFromName());
            }

            userPortrait.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onBaseViewHolderProvider != null)
                        onBaseViewHolderProvider.setUserPortraitOnLongClickListener(v, message);
                    // Returning true consumes the long press, so it is not also handled as a
                    // click.
                    return true;
                }
            });
            userPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // Reports the click to the analytics agent before handing it to the provider.
                    VdsAgent.onClick(this, view);
                    if (onBaseViewHolderProvider != null)
                        onBaseViewHolderProvider.setUserPortraitOnlickListener(view, message);
                }
            });


        }

        /**
         * An empty or null URL falls back to a res: URI whose path is the drawable's resource id,
         * which Fresco loads from the app's resources. Otherwise the image is loaded through
         * displayImagePublic with a 48x48 dp resize and ResizeOptions(300, 300).
         */
        public void setWebImageViewAvatar(SimpleDraweeView webImageView, String avatarUrl) {

            if (TextUtils.isEmpty(avatarUrl)) {
                Uri local = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.ic_default_chat_head))
                        .build();
                webImageView.setImageURI(local);
            } else {
                FrescoImageLoader.displayImagePublic(webImageView, avatarUrl, ResizeOptionsUtils.createWithDP(context, 48, 48), new ResizeOptions(300, 300));
            }
        }

    }

    public static class MessageText extends BaseMessageViewHolder {
        protected TextView messageContent;
        private NorriviaLinkify.OnClickListener onClickListener = new NorriviaLinkify.OnClickListener() {
            @Override
            public void onClick(View view, String url) {

            }
        };

        public MessageText(View itemView, OnBaseViewHolderProvider onBaseViewHolderProvider, String currentUserId) {
            super(itemView, onBaseViewHolderProvider, currentUserId);
            messageContent = (TextView) itemView.findViewById(R.id.message_content);
        }

        @Override
        public void onBind(MessageEntity currentMessage, MessageEntity previousMessage, int position) {
            super.onBind(currentMessage, previousMessage, position);
            if (!TextUtils.isEmpty(currentMessage.getMsgContent())) {
                messageContent.setText(Emoparser.getInstance(context).emoCharsequence(currentMessage.getMsgContent()));
                NorriviaLinkify.addLinks(messageContent, 1, onClickListener);
            }
            messageContent.setOnLongClickListener(new OnMessageContentLongClickListener(context, currentUserId, currentMessage, onBaseViewHolderProvider));
        }
    }

    private static class MessageImage extends BaseMessageViewHolder {
        SimpleDraweeView messageImage;
        FrameLayout messageLayout;

        public MessageImage(View itemView, OnBaseViewHolderProvider onBaseViewHolderProvider, String currentUserId) {
            super(itemView, onBaseViewHolderProvider, currentUserId);
            messageLayout = (FrameLayout) itemView.findViewById(R.id.message_layout);
            messageImage = (SimpleDraweeView) itemView.findViewById(R.id.message_image);
        }

        @Override
        public void onBind(final MessageEntity currentMessage, MessageEntity previousMessage, int position) {
            super.onBind(currentMessage, previousMessage, position);
            messageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (onBaseViewHolderProvider != null)
                        onBaseViewHolderProvider.onImageClickListener(currentMessage);
                }
            });

            // show the local file when it exists, otherwise load the remote url
            String imgPath = currentMessage.getPath();
            if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
                Uri uri = new Uri.Builder().scheme("file").path(imgPath).build();
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(ResizeOptionsUtils.createWithDP(context, 100, 100))
                        .setProgressiveRenderingEnabled(true)
                        .build();

                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest).setOldController(messageImage.getController())
                        .build();
                messageImage.setController(controller);

            } else {
                FrescoImageLoader.displayImagePrivate(messageImage, currentMessage.getUrl(), ResizeOptionsUtils.createWithDP(context, 100, 100), new ResizeOptions(300, 300));
            }
        }
    }

    private static class MessageAudio extends BaseMessageViewHolder {
        LinearLayout messageLayout;
        ImageView audioAnttView;
        TextView audioDuration;
        View audioUnreadNotify;

        public MessageAudio(View itemView, OnBaseViewHolderProvider onBaseViewHolderProvider, String currentUserId) {
            super(itemView, onBaseViewHolderProvider, currentUserId);
            messageLayout = (LinearLayout) itemView.findViewById(R.id.message_layout);
            audioAnttView = (ImageView) itemView.findViewById(R.id.audio_antt_view);
            audioDuration = (TextView) itemView.findViewById(R.id.audio_duration);
            audioUnreadNotify = itemView.findViewById(R.id.unread_notify);
        }

        @Override
        public void onBind(MessageEntity currentMessage, MessageEntity previousMessage, int position) {
            super.onBind(currentMessage, previousMessage, position);
            int time = currentMessage.getPlayTime();
            ViewGroup.LayoutParams lp = messageLayout.getLayoutParams();
            lp.width = (int) ((time * 3 + 57) *
                    context.getResources().getDisplayMetrics().density);
            audioDuration.setText(String.valueOf(time) + "\"");
            messageLayout.setOnClickListener(new OnMessageContentClickListener(context, currentMessage, position, this));
            // read status 1 / 0 from another user shows the unread dot
            if (currentMessage.getMsgReadStatus() == MsgConstants.MESSAGE_DISPLAYED || currentMessage.getMsgReadStatus() == MsgConstants.MESSAGE_UNREAD) {
                if (currentUserId.equals(currentMessage.getFromId())) {
                    audioUnreadNotify.setVisibility(View.GONE);
                } else {
                    audioUnreadNotify.setVisibility(View.VISIBLE);
                }
            } else {
                audioUnreadNotify.setVisibility(View.GONE);
            }
        }
    }

    private static class MessageVideo extends BaseMessageViewHolder {

        SimpleDraweeView videoCover;
        TextView videoDuration;
        View unreadNotify;
        FrameLayout messageLayout;

        public MessageVideo(View itemView, OnBaseViewHolderProvider onBaseViewHolderProvider, String currentUserId) {
            super(itemView, onBaseViewHolderProvider, currentUserId);
            messageLayout = (FrameLayout) itemView.findViewById(R.id.message_layout);
            videoCover = (SimpleDraweeView) itemView.findViewById(R.id.video_cover);
            videoDuration = (TextView) itemView.findViewById(R.id.video_duration);
            unreadNotify = itemView.findViewById(R.id.unread_notify);
        }

        @Override
        public void onBind(MessageEntity currentMessage, MessageEntity previousMessage, int position) {
            super.onBind(currentMessage, previousMessage, position);
            int time = currentMessage.getPlayTime();
            String duration = String.valueOf(time);
            if (duration.length() == 1) {
                duration = "0" + duration;
            }
            videoDuration.setText("00:" + duration);
            String imgPath = currentMessage.getThumbnailUrl();

            if (!TextUtils.isEmpty(imgPath)) {
                FrescoImageLoader.displayImagePrivate(videoCover, imgPath, ResizeOptionsUtils.createWithDP(context, 100, 100), new ResizeOptions(300, 300));
            }

            messageLayout.setOnClickListener(new OnMessageContentClickListener(context, currentMessage, position, this));
            // read status 1 / 0 from another user shows the unread dot
            if (currentMessage.getMsgReadStatus() == MsgConstants.MESSAGE_DISPLAYED || currentMessage.getMsgReadStatus() == MsgConstants.MESSAGE_UNREAD) {
                if (currentUserId.equals(currentMessage.getFromId())) {
                    unreadNotify.setVisibility(View.GONE);
                } else {
                    unreadNotify.setVisibility(View.VISIBLE);
                }
            } else {
                unreadNotify.setVisibility(View.GONE);
            }
        }
    }

    private static class MessageCard extends BaseMessageViewHolder {
        LinearLayout messageLayout;
        TextView cardName;
        TextView cardExtraName;
        TextView cardOtherInfo;

        public MessageCard(View itemView, OnBaseViewHolderProvider onBaseViewHolderProvider, String currentUserId) {
            super(itemView, onBaseViewHolderProvider, currentUserId);
            messageLayout = (LinearLayout) itemView.findViewById(R.id.message_layout);
            cardName = (TextView) itemView.findViewById(R.id.card_name);
            cardExtraName = (TextView) itemView.findViewById(R.id.card_extra_name);
            cardOtherInfo = (TextView) itemView.findViewById(R.id.card_other_info);
        }

        @Override
        public void onBind(final MessageEntity currentMessage, MessageEntity previousMessage, int position) {
            super.onBind(currentMessage, previousMessage, position);
            IMCardEntity imCardEntity = currentMessage.getImCard();
            messageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (onBaseViewHolderProvider != null)
                        onBaseViewHolderProvider.setOnCardClickListener(view, currentMessage);
                }
            });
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
     * Shows only the message content as text, with no avatar, send status or time divider. It is
     * built without a provider or user id.
     */
    protected static class MessageSysMsg extends RecyclerView.ViewHolder implements ViewHolderBindInterface {

        TextView textSysMsg;

        public MessageSysMsg(View itemView) {
            super(itemView);
            textSysMsg = (TextView) itemView.findViewById(R.id.system_msg_txt);
        }

        @Override
        public void onBind(MessageEntity currentMessage, MessageEntity previousMessage, int position) {
            textSysMsg.setText(currentMessage.getMsgContent());
        }
    }
}
