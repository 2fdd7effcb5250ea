/*
 * Extends a generic chat message adapter to show nine consultation message types as text system
 * messages. onInterceptItem picks out these message types, getInterceptItemViewType maps each type
 * string to a view type from 48 to 56, onCreateBindViewHolder builds a SystemMessageText for those
 * view types, and onBindItem binds it. The adapter also acts as its own holder provider: it
 * forwards resend requests to an optional IConsultationListener, opens an image pager over every
 * image message when one is tapped, and loads sender avatars. The type array, the view type
 * constants and the three dispatch methods have to list the same nine types.
 */
package com.norrivia.consulation.im;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.norrivia.base.utils.StringUtils;
import com.norrivia.consulation.IMConsulationMessageType;
import com.norrivia.consulation.R;
import com.norrivia.consulation.api.ProfileCacheDao;
import com.norrivia.consulation.ui.preview.ImagePagerActivity;
import com.norrivia.imkit.IMKitUtils;
import com.norrivia.imkit.chat.BaseMessageAdapter;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.utils.IMMessageUtil;

import java.util.ArrayList;

public abstract class BaseConsultationChatAdapter extends BaseMessageAdapter
		implements BaseMessageAdapter.OnBaseViewHolderProvider {

	private IConsultationListener	iConsultationListener;
	private String	currentUserId;
	/**
	 * The user id passed in here is what getCurrentUserId returns, and it is handed to each
	 * SystemMessageText.
	 */
	public BaseConsultationChatAdapter(Context context,String currentUserId) {
		super(context);
		this.currentUserId	= currentUserId;
		// This adapter implements OnBaseViewHolderProvider, so it registers itself as the chat
		// message listener to receive the callbacks below.
		setChatMessageListener(this);
	}

	public void setIConsultationListener(
			IConsultationListener iConsultationListener) {
		this.iConsultationListener = iConsultationListener;
	}

	@Override
	protected String getCurrentUserId() {
		return currentUserId;
	}

	/**
	 * Message types this adapter handles itself; each must also have a branch in
	 * getInterceptItemViewType, or the message maps to -1.
	 */
	private String interceptMsgTypes[] = { IMConsulationMessageType.MSG_TYPE_50_30,
			IMConsulationMessageType.MSG_TYPE_50_31,
			IMConsulationMessageType.MSG_TYPE_50_32,
			IMConsulationMessageType.MSG_TYPE_50_33,
			IMConsulationMessageType.MSG_TYPE_50_34,
			IMConsulationMessageType.MSG_TYPE_50_35,
			IMConsulationMessageType.MSG_TYPE_50_36,
			IMConsulationMessageType.MSG_TYPE_50_37,
			IMConsulationMessageType.MSG_TYPE_50_38,};

	//=====MessageViewType======//

	private static final int MESSAGE_TYPE_50_30 = 48;
	/**
	 * This run of view types starts at 48 for MSG_TYPE_50_30 and adds one per type; each value
	 * must differ from every other view type the adapter returns.
	 */
	private static final int MESSAGE_TYPE_50_31 = 49;
	private static final int MESSAGE_TYPE_50_32 = 50;
	private static final int MESSAGE_TYPE_50_33 = 51;
	private static final int MESSAGE_TYPE_50_34 = 52;
	private static final int MESSAGE_TYPE_50_35 = 53;
	private static final int MESSAGE_TYPE_50_36 = 54;
	private static final int MESSAGE_TYPE_50_37 = 55;
	private static final int MESSAGE_TYPE_50_38 = 56;

	@Override
	protected boolean onInterceptItem(MessageEntity msgInfo) {
		// Passes the message type and interceptMsgTypes to IMMessageUtil.checkHaveType, and that
		// result decides whether this adapter handles the message.
		return IMMessageUtil.checkHaveType(msgInfo.getMsgType(), interceptMsgTypes);
	}

	@Override
	protected int getInterceptItemViewType(MessageEntity msgInfo) {
		// Stays -1 for any type not listed below; for example MSG_TYPE_50_33 gives 51, while an
		// unlisted type gives -1 and later falls to the empty holder.
		int result = -1;
		String currentMsgType = msgInfo.getMsgType();
		// equals is called on the message type, so the type must not be null.
		if (currentMsgType.equals(IMConsulationMessageType.MSG_TYPE_50_30)) {
			result = MESSAGE_TYPE_50_30;
		} else if (currentMsgType.equals(IMConsulationMessageType.MSG_TYPE_50_31)) {
			result = MESSAGE_TYPE_50_31;
		} else if (currentMsgType.equals(IMConsulationMessageType.MSG_TYPE_50_32)) {
			result = MESSAGE_TYPE_50_32;
		} else if (currentMsgType.equals(IMConsulationMessageType.MSG_TYPE_50_33)) {
			result = MESSAGE_TYPE_50_33;
		} else if (currentMsgType.equals(IMConsulationMessageType.MSG_TYPE_50_34)) {
			result = MESSAGE_TYPE_50_34;
		} else if (currentMsgType.equals(IMConsulationMessageType.MSG_TYPE_50_35)) {
			result = MESSAGE_TYPE_50_35;
		} else if (currentMsgType.equals(IMConsulationMessageType.MSG_TYPE_50_36)) {
			result = MESSAGE_TYPE_50_36;
		} else if (currentMsgType.equals(IMConsulationMessageType.MSG_TYPE_50_37)) {
			result = MESSAGE_TYPE_50_37;
		} else if (currentMsgType.equals(IMConsulationMessageType.MSG_TYPE_50_38)) {
			result = MESSAGE_TYPE_50_38;
		}
		return result;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateBindViewHolder(ViewGroup parent,
															 int viewType) {

		RecyclerView.ViewHolder holder;
		// All nine types share one layout and holder class; any other view type gets an
		// EmptyMessageViewHolder around a blank View, so nothing is shown.
		switch (viewType) {
			case MESSAGE_TYPE_50_30:
			case MESSAGE_TYPE_50_31:
			case MESSAGE_TYPE_50_32:
			case MESSAGE_TYPE_50_33:
			case MESSAGE_TYPE_50_34:
			case MESSAGE_TYPE_50_35:
			case MESSAGE_TYPE_50_36:
			case MESSAGE_TYPE_50_37:
			case MESSAGE_TYPE_50_38:
				holder = new SystemMessageText(inflater.inflate(R.layout.chat_other_text_message_item_2, parent, false), chatMessageListener,getCurrentUserId());
				break;

			default:
				holder = new EmptyMessageViewHolder(new View(parent.getContext()));
				break;
		}
		return holder;
	}

	@Override
	protected void onBindItem(RecyclerView.ViewHolder holder,
							  MessageEntity msg, MessageEntity preMsg, int position) {
		// The cast holds because onCreateBindViewHolder builds a SystemMessageText for exactly
		// these view types; other view types are not bound here.
		switch (holder.getItemViewType()) {
			case MESSAGE_TYPE_50_30:
			case MESSAGE_TYPE_50_31:
			case MESSAGE_TYPE_50_32:
			case MESSAGE_TYPE_50_33:
			case MESSAGE_TYPE_50_34:
			case MESSAGE_TYPE_50_35:
			case MESSAGE_TYPE_50_36:
			case MESSAGE_TYPE_50_37:
			case MESSAGE_TYPE_50_38:
				((SystemMessageText) holder).onBind(msg, preMsg, position);
				break;
		}
	}

	@Override
	public void reSend(MessageEntity msg) {
		// With no listener set, a resend request does nothing.
		if (iConsultationListener != null) {
			iConsultationListener.reSendMessage(msg);
		}
	}

	@Override
	public void onImageClickListener(MessageEntity currentMsg) {

		// Collects the URLs of every image message in list order and finds the tapped one's place;
		// for example, messages [text, image A, image B (tapped)] give photos [A, B] and
		// selectIndex 1.
		ArrayList<String> photos = new ArrayList<>();
		int selectIndex = 0;
		ArrayList<MessageEntity> dataList = getList();
		for (int i = 0; i < dataList.size(); i++) {
			MessageEntity msgItem = dataList.get(i);
			// 34: image message display type
			if (msgItem.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_IMAGE) {
				String url = msgItem.getUrl();
				// The index is read before the add, so it equals the position this URL is about to
				// take; if no message id matches, selectIndex stays 0.
				if (currentMsg.getMsgId().equals(msgItem.getMsgId())) {
					selectIndex = photos.size();
				}
				photos.add(url);
			}
		}
		// Opens the pager with all collected photos, the tapped image's index and the photo count,
		// loading from the PRIVATE bucket.
		getContext().startActivity(ImagePagerActivity.INTENT_PROVIDER.provideIntent(
				getContext(), new ImagePagerActivity.Data(photos, selectIndex, photos.size(), false,BucketType.PRIVATE)));
	}

	@Override
	public void setUserProfileByUid(SimpleDraweeView userPortrait, String fromId) {
		// Numeric ids load a profile avatar, falling back to the default chat head; the id "S1"
		// shows a fixed public logo; any other id leaves the view unchanged.
		if(StringUtils.isNumeric(fromId)) {
			ProfileCacheDao.get().setUserHeadById(getContext(), userPortrait, fromId, R.drawable.ic_default_chat_head);
		} else if("S1".equals(fromId)) {
			String imgHead = "images/dt_logo.png";
			// Shows the logo at 48×48 dp and passes a 300×300 ResizeOptions to the loader.
			FrescoImageLoader.displayImagePublic(userPortrait, imgHead, ResizeOptionsUtils.createWithDP(getContext(), 48, 48), new ResizeOptions(300, 300));
		}
	}

	/**
	 * Reuses the base text-message holder but replaces its text with a value read from the message
	 * payload.
	 */
	private class SystemMessageText extends MessageText {

		public SystemMessageText(View itemView,
								 BaseMessageAdapter.OnBaseViewHolderProvider onBaseViewHolderProvider,String currentUserId) {
			super(itemView, onBaseViewHolderProvider,currentUserId);
		}

		@Override
		public void onBind(MessageEntity currentMsg, MessageEntity preMsg, int position) {
			// The base bind runs first, and the text it sets is then overwritten with the
			// payload's "c" value after getSplitMessage2 processes it.
			super.onBind(currentMsg,preMsg,position);
			String content = IMMessageUtil.getPayLoadValueByKey(currentMsg, "c");
			String splitMessage = IMKitUtils.getSplitMessage2(content);
			messageContent.setText(splitMessage);
		}
	}
}
