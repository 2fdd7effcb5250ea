/*
 * Receives IM notify callbacks and acts on each message type. Three types trigger a POST for the
 * backlog list, and its result is written to the local consult table on a background thread. Most
 * other types open a dialog activity that receives the message id. If MainActivity is not on the
 * activity stack, the notification is pushed onto msgStack instead. handleMsgStack later replays
 * those queued entries through the same dispatch. Ad messages read their payload from the local IM
 * database and are shown only when its ow field is "1".
 */
package com.peldenia.pt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.norrivia.live.app.LiveDelegate;
import com.torbevio.im.IMMessageManager;
import com.torbevio.im.common.IMMessageType;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.utils.GsonUtil;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.db.ConsultDao;
import com.peldenia.pt.entities.NotifyMessageEntity;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.entity.message.NorriviaAd;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.home.NorriviaAdActivity;
import com.peldenia.pt.ui.home.NotifyDialogActivity;
import com.peldenia.pt.ui.home.NotifyDialogTeamActivity;
import com.peldenia.pt.ui.home.NotifyDialogVIPActivity;
import com.peldenia.pt.ui.home.NotifyOperationDialogActivity;
import com.peldenia.pt.ui.login.UserManager;

import dt.peldenia.com.basemodule.base.ActivityStackManager;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.GsonRequest;
import dt.peldenia.com.basemodule.request.RequestQueueManager;
import dt.peldenia.com.basemodule.util.JSONUtil;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.List;
import java.util.Stack;

public class PTIMMessageListener implements IMMessageManager.OnIMMessageListener {

	/**
	 * Holds notifications that arrived while MainActivity was absent. Pop returns the newest
	 * first, so replay runs in reverse arrival order.
	 */
	private Stack<NotifyMessageEntity> msgStack = new Stack<NotifyMessageEntity>();
	private Context mContext;
	private ActivityStackManager mActivityStackManager = null;

	public PTIMMessageListener(Context context) {
		mContext = context;
        // The shared ActivityStackManager instance is cached once here and read by
        // checkMainActivityHaveRunning.
        mActivityStackManager = ActivityStackManager.getInstance();
    }

	@Override
	public void onNotify(String msgId, String sessionId, String msgType) {
		LogDebug.d("DTApplication sessionId:"+sessionId+" type:"+msgType+" msgId:"+msgId);
		// onNotify is the only callback that does work; the two callbacks below are deliberately
		// empty.
		handleMsg(msgId, sessionId, msgType);
	}

	@Override
	public void onReceiveMessage(String sessionId, IMMessageManager.MessageType messageType) {
	}

	@Override
	public void onPollMessage(boolean isHasOfflineMessage) {

	}

	/**
	 * Picks a branch by comparing msgType with IMMessageType constants. For example, a 10_70
	 * message opens NotifyDialogActivity when MainActivity is running, and is otherwise stored
	 * with its ids for replay. Types that match no branch are ignored.
	 */
	private void handleMsg(final String msgId, String sessionId, String msgType) {
		if(IMMessageType.MSG_TYPE_10_03.equals(msgType) || IMMessageType.MSG_TYPE_10_04.equals(msgType)
				|| IMMessageType.MSG_TYPE_10_14.equals(msgType)) {
			// The POST goes to the PSERVICE url with method name "pbackloglist" and no parameters.
			// Gson parses the reply as ResponseParams wrapping a list of ConsultEntity.
			GsonRequest request = new GsonRequest(Request.Method.POST, InterfaceUrl.PSERVICE, "pbackloglist", null, new TypeToken<ResponseParams<List<ConsultEntity>>>(){}.getType(), new Response.Listener<ResponseParams<List<ConsultEntity>>>() {
				@Override
				public void onResponse(ResponseParams<List<ConsultEntity>> result) {
					// The list is stored only when the code is "000" and the list is not null.
					// Failures and network errors are silently dropped.
					if("000".equals(result.getCode())) {
						if(result.getObj() != null) {
							PTIMMessageListener.this.upToLocMessage(result.getObj());
						}
					}
				}
			},new Response.ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
			// The request is queued with this listener passed as the second argument.
			RequestQueueManager.addRequest(request,PTIMMessageListener.this);
		} else if(IMMessageType.MSG_TYPE_10_66.equals(msgType)) {
			if(checkMainActivityHaveRunning()){
				startActivityOperation(msgId);
			} else {
				NotifyMessageEntity entity = new NotifyMessageEntity(msgId, sessionId, msgType);
				msgStack.add(entity);
			}
		} else if(IMMessageType.MSG_TYPE_10_70.equals(msgType)) {
			if(checkMainActivityHaveRunning()){
				startActivityReport(msgId);
			} else {
				NotifyMessageEntity entity = new NotifyMessageEntity(msgId, sessionId, msgType);
				msgStack.add(entity);
			}
		} else if(IMMessageType.MSG_TYPE_10_74.equals(msgType)) {
			if(checkMainActivityHaveRunning()){
				startActivityTeamReport(msgId);
			} else {
				NotifyMessageEntity entity = new NotifyMessageEntity(msgId, sessionId, msgType);
				msgStack.add(entity);
			}
		} else if(IMMessageType.MSG_TYPE_11_03.equals(msgType)) {
			// 接收推广
			checkIsShowNorriviaAd(msgId, sessionId, msgType);
		} else if(IMMessageType.MSG_TYPE_11_04.equals(msgType)) {
			// VIP开通信息通知
			if(checkMainActivityHaveRunning()){
				startActivityVIPReport(msgId);
			} else {
				NotifyMessageEntity entity = new NotifyMessageEntity(msgId, sessionId, msgType);
				msgStack.add(entity);
			}
		} else if (msgType.equals(IMMessageType.MSG_TYPE_10_82)) {

			handleKillOffLive(msgId);

		}
	}

	/**
	 * 处理直播被杀通知
	 * @param msgId
	 */
	private void handleKillOffLive(final String msgId) {
		// The stored notify message is looked up under the live account's user id. It is used only
		// if it exists and its stored type is also 10_82.
		MessageEntity messageEntity = IMDBManager.getInstance().queryNotifyMessageByMsgId(LiveDelegate.getDelegate().get().user_id,msgId);

		if (messageEntity!=null&&messageEntity.getMsgType().equals(IMMessageType.MSG_TYPE_10_82)){
			JSONUtil.getValueByJSONkey(messageEntity.getPayLoad(), "gi");


		}
	}

	/**
	 * Looks up the stored notify message under the logged-in user's id. It returns quietly when
	 * there is no such message or its payload is empty.
	 */
	private void checkIsShowNorriviaAd(String msgId, String sessionId, String msgType) {
		String userid =  UserManager.getInstance().getUser().getUserid();
        MessageEntity message = IMDBManager.getInstance().queryNotifyMessageByMsgId(userid,msgId);
		if(message!=null){
			if(TextUtils.isEmpty(message.getPayLoad())){
				return;
			}
			String extString = message.getPayLoad();
			if (TextUtils.isEmpty(extString)) {
				ToastUtils.makeText(mContext,"信息加载失败~~");
				return;
			}

			// The payload is parsed into NorriviaAd. Its ow field decides whether the ad is shown
			// at all.
			NorriviaAd norriviaAd = GsonUtil.fromJson(extString,NorriviaAd.class);
			// Only "1" leads to showing or queuing the ad. Any other value drops the notification.
			if(norriviaAd.ow.equals("1")){
				if(checkMainActivityHaveRunning()){
					startActivityNorriviaAd(msgId);
				} else {
					NotifyMessageEntity entity = new NotifyMessageEntity(msgId, sessionId, msgType);
					msgStack.add(entity);
				}
			}

		}
	}

	/**
	 * Each popped entry goes back through handleMsg, which queues again when MainActivity is
	 * absent. Call this only once MainActivity is on the activity stack.
	 */
	public void handleMsgStack() {
		if (msgStack != null) {
			while(!msgStack.empty()) {
				NotifyMessageEntity messageEntity = msgStack.pop();
				System.out.println("处理消息队列："+messageEntity);
				handleMsg(messageEntity.getMsgId(), messageEntity.getSessionId(), messageEntity.getType());
			}
		}
	}

	/**
	 * Each start method passes the message id under the extra "MSG_ID", which the opened dialog
	 * activity reads.
	 */
	private void startActivityOperation(String msgId) {
		Intent intent = new Intent(mContext, NotifyOperationDialogActivity.class);
		intent.putExtra("MSG_ID", msgId);
		// 在Activity的栈之外启动时都需要这个标志，下面各方法同理。
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在Activity的栈之外，需要设置成新的栈
		mContext.startActivity(intent);
	}

	private void startActivityReport(String msgId) {
		Intent intent = new Intent(mContext, NotifyDialogActivity.class);
		intent.putExtra("MSG_ID", msgId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在Activity的栈之外，需要设置成新的栈
		mContext.startActivity(intent);
	}

	private void startActivityVIPReport(String msgId) {
		Intent intent = new Intent(mContext, NotifyDialogVIPActivity.class);
		intent.putExtra("MSG_ID", msgId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在Activity的栈之外，需要设置成新的栈
		mContext.startActivity(intent);
	}

	private void startActivityTeamReport(String msgId) {
		Intent intent = new Intent(mContext, NotifyDialogTeamActivity.class);
		intent.putExtra("MSG_ID", msgId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在Activity的栈之外，需要设置成新的栈
		mContext.startActivity(intent);
	}

    private void startActivityNorriviaAd(String msgId) {
        Intent intent = new Intent(mContext, NorriviaAdActivity.class);
        intent.putExtra("MSG_ID", msgId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在Activity的栈之外，需要设置成新的栈
        mContext.startActivity(intent);
    }

	/**
	 * Scans every activity in the manager's stack. It returns true at the first instance of
	 * MainActivity, or of a subclass.
	 */
	private boolean checkMainActivityHaveRunning() {
		Stack<Activity> stack = getActivityStackManager().getActivityStack();
		for (Activity activity : stack) {
			if(activity instanceof  MainActivity){
				return true;
			}
		}
		return false;
	}

    public ActivityStackManager getActivityStackManager() {
        return mActivityStackManager;
    }

	/**
	 * The database write runs on a new thread so it stays off the thread that delivers the Volley
	 * response. It uses the application instance as the DAO's context.
	 */
	private void upToLocMessage(final List<ConsultEntity> list){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConsultDao messageDao = new ConsultDao(PTApplication.getInstance());
                messageDao.updateAndInsert(list);
            }
        }).start();
	}
}
