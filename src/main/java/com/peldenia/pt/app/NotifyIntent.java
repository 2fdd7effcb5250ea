/*
 * Turns an incoming IM MessageEntity into the Intent that opens a matching screen when a
 * notification is tapped. getIntent first picks a target by message type: chat, order detail,
 * doctor clinic page, team details or a web page. If no listed type matches, it picks by session
 * type, and otherwise falls back to the notice list. After that, a non-empty payload URL replaces
 * the choice with a web-view or in-app ACTION_VIEW intent. Each private helper builds one kind of
 * Intent, and the only shared state is the lazily created singleton.
 */
package com.peldenia.pt.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torbevio.im.common.IMMessageType;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.utils.GsonUtil;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.entities.NotifyUserTeamInfoEntity;
import com.peldenia.pt.pages.im.ChatActivity;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.message.NoticeActivity;
import com.peldenia.pt.ui.order.OrderDetailActivity;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.util.JSONUtil;

public class NotifyIntent {
	public static String NOTIFICATION_TO_NOTIFY = "notify";
	public static final String KEY_LINK_TO = "link_to";
	private static NotifyIntent instance;
	/**
	 * Creates the shared instance on first call; the method is synchronized, so concurrent first
	 * calls cannot create two instances.
	 */
	synchronized public static NotifyIntent getInstance() {
		if (null == instance ) {
			synchronized (NotifyIntent.class) {
				if (instance == null) {
					instance = new NotifyIntent();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Session type is tested only when msgType matched none of the listed constants, and the
	 * notice list is used only when neither test matched.
	 */
	public Intent getIntent(Context context ,MessageEntity msg){
		Intent intent;
		String msgType = msg.getMsgType();
		if(IMMessageType.MSG_TYPE_10_03.equals(msgType)){
			intent = getChatIntent(context, msg.getServiceId());
		} else if(IMMessageType.MSG_TYPE_10_05.equals(msgType)){
			// The order id is the value under payload JSON key "or" and is passed on as the "ID"
			// extra of the order detail screen.
			String orderId = JSONUtil.getValueByJSONkey(msg.getPayLoad().toString(), "or");
			intent = getOrderDetailIntent(context,orderId);
		} else if(IMMessageType.MSG_TYPE_10_06.equals(msgType)){
			intent = getChatIntent(context, msg.getServiceId());
		} else if(IMMessageType.MSG_TYPE_11_01.equals(msgType)){
			intent = getChatIntent(context, msg.getServiceId());
		} else if(IMMessageType.MSG_TYPE_11_02.equals(msgType)){
			String orderId = JSONUtil.getValueByJSONkey(msg.getPayLoad().toString(), "or");
			intent = getOrderDetailIntent(context,orderId);
		}else if(IMMessageType.MSG_TYPE_10_90.equals(msgType)){
			 intent=getWebViewIntent(context,msg);
		}else if(IMMessageType.MSG_TYPE_10_13.equals(msgType)){
			// The value under payload key "od" is handed to ClinicActivity as its doctorId extra.
			String od = JSONUtil.getValueByJSONkey(msg.getPayLoad().toString(), "od");
			intent =getClinicIntent(context, od);
		}else if(IMMessageType.MSG_TYPE_10_14.equals(msgType)){
			 intent = getChatIntent(context, msg.getServiceId());
		}else if(IMMessageType.MSG_TYPE_10_23.equals(msgType)){
			intent = getChatIntent(context, msg.getServiceId());
		}else if(IMMessageType.MSG_TYPE_10_74.equals(msgType)){//邀请加入团队
			intent=getTeamIntent(context,msg);
		}else if(msg.getSessionType().equals("40")){

			// Session type "40" reuses the same chat intent as the chat message types, keyed by
			// the service id.
			intent = getChatIntent(context, msg.getServiceId());

		}else if(msg.getSessionType().equals("50")){
			//会诊群聊
			intent = getGroupConsultationChatIntent(context,msg);
		}else{
			intent = getNoticeIntent(context);
		}
		// This runs after every branch above, so a non-empty payload URL overrides whatever intent
		// was chosen, even the notice fallback; view "web" opens it in ShareWebViewActivity, and
		// any other view value treats it as a URI.
		if(!TextUtils.isEmpty(msg.getPayLoadObj().getUrl())){
			if("web".equals(msg.getPayLoadObj().getView())){
				intent = getWebViewIntents(context,msg);
			}else{
				intent = getNativeIntent(context,msg);
			}

		}
		return intent;
	}

	/**
	 * Uses the payload URL only; unlike getWebViewIntent it sets no title, sharing or launch
	 * flags.
	 */
	private Intent getWebViewIntents(Context context,MessageEntity msg) {
		WebViewConfig webViewConfig = new WebViewConfig();
		webViewConfig.setUrl(msg.getPayLoadObj().getUrl());
		return ShareWebViewActivity.getStartIntent(context, webViewConfig);
	}

	private Intent getNativeIntent(Context context,MessageEntity msg) {
		Uri uri =Uri.parse(msg.getPayLoadObj().getUrl());
		Intent it = new Intent(Intent.ACTION_VIEW,uri);
		// Limiting the package means the URI resolves only to activities inside this app.
		it.setPackage(context.getPackageName());
		return it;
	}

	private Intent getNoticeIntent(Context context) {
		Intent intent = new Intent();
		// NoticeActivity receives Constants.NOTIFICATION_TO_NOTIFY under KEY_LINK_TO; SINGLE_TOP
		// reuses the activity if it is already on top.
		intent.putExtra(KEY_LINK_TO, Constants.NOTIFICATION_TO_NOTIFY);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(context, NoticeActivity.class);
		return intent;
	}

	private Intent getTeamIntent(Context mContext,MessageEntity msg){
			// The payload JSON is parsed into NotifyUserTeamInfoEntity, and its ti value becomes
			// the "rid" extra of the team details screen.
			NotifyUserTeamInfoEntity teamInfoEntity= GsonUtil.fromJson(msg.getPayLoad(),NotifyUserTeamInfoEntity.class);
			String team_id = teamInfoEntity.getTi();
			Intent intent =new Intent();
			intent.setClass(mContext,DoctorTeamDetailsActivity.class);
			intent.putExtra("rid",team_id);
			return  intent;
	}
	private Intent getWebViewIntent(Context context,MessageEntity msg){
		// Title comes from the message content and the URL from the message's own url, not from
		// the payload; sharing is turned on.
		WebViewConfig webViewConfig = new WebViewConfig().setTitle(msg.getMsgContent()).setUrl(msg.getUrl()).setNeedShare(true);
		Intent intent = ShareWebViewActivity.getStartIntent(context, webViewConfig);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	/**
	 * 医生主页
	 * @param context
	 * @param doctorId
	 * @return
	 */
	private Intent getClinicIntent(Context context,String doctorId) {
		Intent intent = new Intent();
		intent.setClass(context, ClinicActivity.class);
		intent.putExtra("doctorId", doctorId);
		return intent;
	}

	/**
	 * 订单详情
	 * @param context
	 * @param orderId
	 * @return
	 */
	private Intent getOrderDetailIntent(Context context,String orderId) {
		Intent intent = new Intent();
		intent.setClass(context, OrderDetailActivity.class);
		// Same IS_FROM value as getChatIntent, paired here with the order id.
		intent.putExtra("IS_FROM", 4106);
		intent.putExtra("ID", orderId);
		return intent;
	}

	/**
	 * 聊天界面
	 * @param context
	 * @param serviceId
	 * @return
	 */
	private Intent getChatIntent(Context context,String serviceId) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(context, ChatActivity.class);
		intent.putExtra("ID", serviceId);
		intent.putExtra("IS_FROM", 4106);
		return intent;
	}

	/**
	 * 会诊群聊界面
	 */
	private Intent getGroupConsultationChatIntent(Context context, MessageEntity msg) {
		// If msg is null or the payload has no "oi", the intent carries only the VIEW action and
		// flags, with no data or package.
		Intent intent = new Intent("android.intent.action.VIEW");
		if(msg!=null){
			String ownerId=JSONUtil.getValueByJSONkey(msg.getPayLoad(),"oi");
			if (!TextUtils.isEmpty(ownerId)){
				// The owner id becomes the servicedetailid query value of an in-app URI, and
				// setPackage keeps resolution inside this app.
				intent.setData(Uri.parse(String.format("norrivia://inconsultation?servicedetailid=%s",ownerId)));
				intent.setPackage(context.getPackageName());
			}
		}

		// CLEAR_TOP with SINGLE_TOP: if the target is already in the task, activities above it are
		// removed and the existing instance receives the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
}
