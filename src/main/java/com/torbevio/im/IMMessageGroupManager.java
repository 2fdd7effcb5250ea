/*
 * Serves group chat history and group operations as RxJava Observables. Local pages come from
 * IMDBManager, keyed by a session id made from the group id plus "&". Each page fetch first marks
 * that session's pending unread messages as read. groupEnter, groupSyn and groupQuit wrap blocking
 * calls into IMMessageManager, and only groupQuit sets its own schedulers. getMessageMaxIndex and
 * getMessageSynMaxIndex turn message lists into index strings for sync requests.
 */
package com.torbevio.im;

import com.norrivia.app.utils.LogDebug;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.LiveGroupEnterMessage;
import com.torbevio.im.entity.MessageEntity;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IMMessageGroupManager {

    /**
     * Page size for both history queries.
     */
    private static final int MSG_LIMIT_COUNT = 20;

    private static IMMessageGroupManager instance;

    /**
     * Index passed to the database query for the first page instead of a real message index.
     */
    private static final int FIRST_HISTORY_MSG_INDEX = -1;
    public static final double START_MSG_INDEX = 1.0;

    private double firstHistoryMsgIndex = FIRST_HISTORY_MSG_INDEX;

    private IMMessageGroupManager() {

    }

    public static IMMessageGroupManager getInstance() {
        synchronized (IMMessageGroupManager.class) {
            if (instance == null) {
                instance = new IMMessageGroupManager();
            }
        }
        return instance;
    }


    /**
     * On subscription, marks the group's unread messages read, then emits up to 20 messages for
     * the current user with offset 0 and index -1. It runs on the subscribing thread.
     */
    public Observable<List<MessageEntity>> fetchFirstPage(final String gid) {
        return Observable.create(new Observable.OnSubscribe<List<MessageEntity>>() {
            @Override
            public void call(Subscriber<? super List<MessageEntity>> subscriber) {


                markUnRead(getSessionIdByRoomId(gid));

                String ui = IMChatManager.getInstance().getUserId();
                List<MessageEntity> messageEntities = IMDBManager
                        .getInstance()
                        .queryGroupHistoryMessage(ui, getSessionIdByRoomId(gid), 0, MSG_LIMIT_COUNT, FIRST_HISTORY_MSG_INDEX);

                subscriber.onNext(messageEntities);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * Same as fetchFirstPage but uses the caller's index as the anchor of the query.
     */
    public Observable<List<MessageEntity>> fetchPageByIndex(final String gid, final double index) {

        return Observable
                .create(new Observable.OnSubscribe<List<MessageEntity>>() {
                    @Override
                    public void call(Subscriber<? super List<MessageEntity>> subscriber) {
                        markUnRead(getSessionIdByRoomId(gid));
                        String ui = IMChatManager.getInstance().getUserId();
                        List<MessageEntity> messageEntities = IMDBManager
                                .getInstance()
                                .queryGroupHistoryMessage(ui, getSessionIdByRoomId(gid), 0, MSG_LIMIT_COUNT, index);

                        subscriber.onNext(messageEntities);
                        subscriber.onCompleted();
                    }
                });
    }


    /**
     * Emits the single result of groupEnterPollMessage. IOException and JSONException are passed
     * to onError, and the blocking call runs on the subscribing thread.
     */
    public Observable<LiveGroupEnterMessage> groupEnter(final String gi, final String maxvi) {
        LogDebug.d(String.format("%s,%s", gi, maxvi));
        return Observable.create(new Observable.OnSubscribe<LiveGroupEnterMessage>() {

            @Override
            public void call(Subscriber<? super LiveGroupEnterMessage> subscriber) {


                try {
                    String ui = IMChatManager.getInstance().getUserId();

                    subscriber.onNext(IMMessageManager.getInstance().groupEnterPollMessage(ui, gi, maxvi));
                    subscriber.onCompleted();
                } catch (IOException e) {

                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        });
    }


    /**
     * Unlike groupEnter, any Exception from groupSynPollMessage is passed to onError.
     */
    public Observable<List<MessageEntity>> groupSyn(final String gi, final String vi, final String pz) {
        LogDebug.d(String.format("%s,%s ,%s", gi, vi, pz));
        return Observable.create(new Observable.OnSubscribe<List<MessageEntity>>() {

            @Override
            public void call(Subscriber<? super List<MessageEntity>> subscriber) {


                String ui = IMChatManager.getInstance().getUserId();
                try {
                    subscriber.onNext(IMMessageManager.getInstance().groupSynPollMessage(ui, gi, vi, pz));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        });
    }

    /**
     * The only method here that sets schedulers: the blocking quit call runs on the io scheduler
     * and the result is delivered on the Android main thread.
     */
    public Observable<Boolean> groupQuit(final String gi) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {


                String ui = IMChatManager.getInstance().getUserId();
                try {
                    subscriber.onNext(IMMessageManager.getInstance().groupQuitMessage(ui, gi));
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Takes the session's pending unread messages from IMUnreadMessageManager with pop and writes
     * read status 1 for each one in the database by msgId.
     */
    private void markUnRead(String sessionId) {
        int unreadMessageCount = IMUnreadMessageManager
                .getInstance()
                .getUnreadMessageCount(sessionId);


        if (unreadMessageCount > 0) {
            List<MessageEntity> msgList = IMUnreadMessageManager
                    .getInstance()
                    .pop(sessionId);
            if (null != msgList && !msgList.isEmpty()) {
                for (MessageEntity msg : msgList) {
                    IMDBManager.getInstance().updateMessageReadStatus(msg.getMsgId(), 1);
                }
            }
        }

    }

    private String getSessionIdByRoomId(String gid) {


        // Example: group id "123" gives session id "123&".
        return String.format("%s&", gid);


    }

    /**
     * Scans from the end and returns the index of the last message that is neither sending nor
     * failed. It returns "0" for a null or empty list, or when every message is sending or failed.
     */
    public String getMessageMaxIndex(List<MessageEntity> list) {

        String maxIndex = "0";
        if (null == list || list.isEmpty()) {
            return maxIndex;
        }

        for (int i = list.size() - 1; i >= 0; i--) {

            // skip messages that are still sending or failed to send
            if (list.get(i).getMsgSendStatus() == MsgConstants.MESSAGE_STATE_SEND_FAILD
                    || list.get(i).getMsgSendStatus() == MsgConstants.MESSAGE_STATE_SENDING) {
                continue;
            }

            maxIndex = list.get(i).getIndex() + "";
            break;
        }

        return maxIndex;
    }


    /**
     * Treats the first element of messageEntities as its lowest index and the last as its highest,
     * and compares them with the first entry of mChatList. Example with local indices 1, 2, 4, 5
     * and chat index 6: 5 + 1 equals 6, but 5 - 1 + 1 = 5 differs from the size 4, so the scan
     * finds 2 where 3 belongs and returns "3".
     */
    public String getMessageSynMaxIndex(List<MessageEntity> messageEntities, List<MessageEntity> mChatList) {

        String maxIndex = "0";
        int start = 0;

        // With no local messages, returns the index of the first chat entry that is neither
        // sending nor failed, or "0" if there is none.
        if (null == messageEntities || messageEntities.size() == 0) {

            for (int i = 0; i < mChatList.size(); i++) {

                if (mChatList.get(i).getMsgSendStatus() == MsgConstants.MESSAGE_STATE_SEND_FAILD
                        || mChatList.get(i).getMsgSendStatus() == MsgConstants.MESSAGE_STATE_SENDING) {
                    continue;
                }

                maxIndex = mChatList.get(i).getIndex() + "";
                break;
            }


            return maxIndex;
        }

        double netMinIndex = mChatList.get(start).getIndex();
        double dbMaxIndex = messageEntities.get(messageEntities.size() - 1).getIndex();
        // A gap between the last local index and the first chat index returns the chat index as
        // the string of a double, for example 9 gives "9.0".
        if (((dbMaxIndex + 1) != netMinIndex)) {

            maxIndex = netMinIndex + "";


        } else {

            double minIndex = messageEntities.get(0).getIndex();
            double localMaxIndex = messageEntities.get(messageEntities.size() - 1).getIndex();
            if (localMaxIndex - minIndex + 1 != messageEntities.size()) {


                // look for the highest index missing from the local range
                for (int i = (int) localMaxIndex; i >= minIndex; i--) {

                    // Walks down from the highest index, comparing each expected value with the
                    // element at the same distance from the end; the first mismatch is the missing
                    // index.
                    if (messageEntities.get(messageEntities.size() - 1 - (int) (localMaxIndex - i)).getIndex() != i) {


                        return "" + i;

                    }
                }
            }


            // "-1" means the local range is contiguous and joins the chat list directly, for
            // example local 1, 2, 3 with chat index 4.
            maxIndex = "-1";


        }


        return maxIndex;
    }

}
