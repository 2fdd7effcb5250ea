/*
 * Builds the data for the message screens by joining server lists with the local IM store. Server
 * lists of service messages and consultations are parsed with MapParseResult, then each item is
 * enriched from its IM session or from unread counts in the database. updateMessages repeats the
 * service-message enrichment on a list already in hand. getHeadMessages assembles the header from
 * the system notification session and from local group-40 messages whose consultation is no longer
 * in progress. No method here sets a scheduler, so the IM and database lookups run on whatever
 * thread the caller subscribes on.
 */
package com.peldenia.pt.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.norrivia.imkit.IMKitUtils;
import com.torbevio.im.IMMessageManager;
import com.torbevio.im.IMUnreadMessageManager;
import com.torbevio.im.common.IMMessageType;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.entity.SessionEntity;
import com.torbevio.im.utils.IMDateUtil;
import com.torbevio.im.utils.IMMessageUtil;
import com.peldenia.pt.entity.message.AdviceHistory;
import com.peldenia.pt.entity.message.Message;
import com.peldenia.pt.entity.message.MessageHead;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class MessageDao {

    /**
     * Message types kept by filterHistoryMessage; a history message whose type is not among these
     * is dropped before the header is filled.
     */
    private static String[] msgTypes = {
            IMMessageType.MSG_TYPE_40_01,
            IMMessageType.MSG_TYPE_40_02,
            IMMessageType.MSG_TYPE_40_03,
            IMMessageType.MSG_TYPE_40_05,
            IMMessageType.MSG_TYPE_40_06,
            IMMessageType.MSG_TYPE_40_07
    };


    /**
     * 服务消息列表
     *
     * @return
     */
    public static Observable<ArrayList<Message>> pbackloglistv1() {
        Type type = new TypeToken<ArrayList<Message>>() {
        }.getType();
        // After parsing, each message is matched to its local IM session. On a match it takes its
        // last message text, time and unread count from that session; unmatched messages keep the
        // values the server sent.
        return ApiProvides.getNorriviaApi().service(Request.getParams("pbackloglistv1"))
                .map(new MapParseResult<ArrayList<Message>>(type))
                .map(new Func1<ArrayList<Message>, ArrayList<Message>>() {
                    @Override
                    public ArrayList<Message> call(ArrayList<Message> messages) {
                        for (Message message : messages) {
                            SessionEntity session = getSessionByMessage(message);
                            if (checkSession(session, message)) {
                                String lastmessage = getLastMessageOverview(session);
                                // A null or empty overview falls back to the message's own
                                // prccontent.
                                if(!TextUtils.isEmpty(lastmessage)){
                                    message.setLastmessage(lastmessage);
                                }else {
                                    message.setLastmessage(message.getPrccontent());
                                }
                                // Concatenating with an empty string stores the session time in
                                // its string form, whatever type getTime returns.
                                message.setLasttime("" + session.getTime());
                                message.setUnreadcount(session.getUnreadMessageCount());
                            }
                        }
                        return messages;
                    }
                });
    }

    /**
     * Returns null when there is no session or the session holds no last message. Types whose
     * decimal form starts with "503" take payload key "c" through IMKitUtils.getSplitMessage2, and
     * other types use the session's overview. Either way the result is "sender:text", so sender A
     * and text hi give "A:hi".
     */
    private static String getLastMessageOverview(SessionEntity session) {
        String msg = null;
          if(session!=null&&session.getMessage()!=null){
            if(String.valueOf(session.getMessage().getMsgType()).startsWith("503")){
                String content = IMMessageUtil.getPayLoadValueByKey(session.getMessage(), "c");
                msg = String.format("%s:%s", session.getLastSendUserName(), IMKitUtils.getSplitMessage2(content));
            }else{
                msg = String.format("%s:%s", session.getLastSendUserName(), session.getLastMessageOverview());
            }
          }
        return msg;
    }

    /**
     * True only when the session exists, has a non-empty id, and that id equals either the
     * message's session id or the id IMKitUtils derives from its group id; otherwise the caller
     * leaves the message unchanged.
     */
    private static boolean checkSession(SessionEntity session, Message message) {
        return session != null && !TextUtils.isEmpty(session.getSessionId()) && (
                session.getSessionId().equals(message.getSessionid())
                        || session.getSessionId().equals(IMKitUtils.getSessionId(message.getGroupid()))
        );
    }

    private static SessionEntity getSessionByMessage(Message message) {
        // Consultation and group-consultation items are looked up by the session id derived from
        // their group id, with the extra true flag; every other catalog code uses the message's
        // own session id.
        if ("consultationgroup".equals(message.getCatalogcode())
                || "consultation".equals(message.getCatalogcode())) {
            return IMMessageManager.getInstance().obtainSessionMessage(IMKitUtils.getSessionId(message.getGroupid()), true);
        }
        return IMMessageManager.getInstance().obtainSessionMessage(message.getSessionid());
    }

    /**
     * 我的咨询列表
     */
    public static Observable<ArrayList<AdviceHistory>> advisorylistv1(final int startpageno) {
        Type type = new TypeToken<ArrayList<AdviceHistory>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("startpageno", String.valueOf(startpageno));
        // Page size is fixed at 15 items; only the starting page number varies between calls.
        map.put("num", "15");
        Map<String, String> parameters = Request.getParams("advisorylistv1", map);
        return ApiProvides.getNorriviaApi().puser(parameters).map(new MapParseResult<ArrayList<AdviceHistory>>(type))
                .map(new Func1<ArrayList<AdviceHistory>, ArrayList<AdviceHistory>>() {
                    @Override
                    public ArrayList<AdviceHistory> call(ArrayList<AdviceHistory> messages) {
                        for (AdviceHistory message : messages) {
                            // The unread count comes from the local database by session id and
                            // overwrites whatever the server sent.
                            int count = IMUnreadMessageManager.getInstance().getUnreadMessageCountBySessionFromDb(message.getSessionid());
                            message.setUnreadcount(count);
                        }
                        return messages;
                    }
                });
    }


    /**
     * Runs the same per-message enrichment as pbackloglistv1 on an existing list and updates those
     * Message objects in place. It then emits that same list once and completes. An exception
     * during enrichment is printed and passed to onError instead of the list.
     */
    public static Observable<ArrayList<Message>> updateMessages(final ArrayList<Message> list) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<Message>>() {
            @Override
            public void call(Subscriber<? super ArrayList<Message>> subscriber) {
                try {
                    for (Message message : list) {
                        SessionEntity session = getSessionByMessage(message);
                        if (checkSession(session, message)) {
                            String lastmessage = getLastMessageOverview(session);
                            if(!TextUtils.isEmpty(lastmessage)){
                                message.setLastmessage(lastmessage);
                            }else {
                                message.setLastmessage(message.getPrccontent());
                            }
                            message.setLasttime("" + session.getTime());
                            message.setUnreadcount(session.getUnreadMessageCount());
                        }
                    }
                    subscriber.onStart();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }

        });
    }




    /**
     * Emits one MessageHead, whose system part comes from the notification session keyed "S1&".
     * The consultation part starts from the service ids of every local group-40 message and
     * removes those of the passed in-progress messages. It then loads the remaining ids' messages,
     * keeps only the types in msgTypes, and uses them for the time, tips and unread count.
     */
    public static Observable<MessageHead> getHeadMessages(final Context context, final String userId, final List<Message> messages) {
        return Observable.create(new Observable.OnSubscribe<MessageHead>() {
            @Override
            public void call(Subscriber<? super MessageHead> subscriber) {
                MessageHead messageHead = new MessageHead();
                // The returned session's fields are read directly, so this lookup is expected to
                // yield a session.
                SessionEntity session = IMMessageManager.getInstance().obtainNotifycationMessage("S1&");
                messageHead.setMessage_sys_time(session.getTimeDesc());
                messageHead.setMessage_sys_count(session.getUnreadMessageCount());
                // String.valueOf turns a null overview into the text "null".
                messageHead.setMessage_sys_tips(String.valueOf(session.getLastMessageOverview()));
                //所有40消息
                List<MessageEntity> list = IMDBManager.getInstance().queryMessageByServiceGroup(userId, "40");
                //本地的40的历史服务详情id
                List<String> localConsult = getLocalConsult(list);
                //取出正在咨询中的服务详情id
                List<String> OnConsulting = getOnConsulting(messages);
                //取出差集即已经结束的咨询
                List<String> localFinishConsult = getDifferenceSet(localConsult, OnConsulting);
                //查出咨询结束的服务详情id的历史消息
                List<MessageEntity> localHistoryMessage = IMDBManager.getInstance().queryMessageByServiceids(userId, "40",
                        localFinishConsult.toArray(new String[localFinishConsult.size()]));
                //历史消息过滤
                localHistoryMessage = filterHistoryMessage(localHistoryMessage);
                // With no finished-consultation history left after filtering, the consultation
                // fields keep the defaults of a new MessageHead.
                if (localHistoryMessage != null && !localHistoryMessage.isEmpty()) {
                    // The first message in query order supplies the time and tips; that order is
                    // set by IMDBManager.
                    MessageEntity msg = localHistoryMessage.get(0);
                    messageHead.setMessage_time(IMDateUtil.getTimeDiffDesc(new Date(msg.getTime())));
                    messageHead.setMessage_tips(msg.getMsgOverview());
                    messageHead.setMessage_count(getUnReadCount(localHistoryMessage));
                }
                subscriber.onStart();
                subscriber.onNext(messageHead);
            }
        });
    }

    /**
     * A null input stays null. Otherwise a new list holds, in input order, only the messages whose
     * type checkHaveType finds in msgTypes.
     */
    private static List<MessageEntity> filterHistoryMessage(List<MessageEntity> localHistoryMessage) {
        List<MessageEntity> list;
        if (localHistoryMessage == null) {
            list = null;
        } else {
            list = new ArrayList<MessageEntity>();
            for (MessageEntity message : localHistoryMessage) {
                if (IMMessageUtil.checkHaveType(message.getMsgType(), msgTypes)) {
                    list.add(message);
                }
            }
        }
        return list;
    }

    private static int getUnReadCount(List<MessageEntity> localHistoryMessage) {
        int count = 0;
        // Example: read statuses 0, 1, 0 give a count of 2.
        for (MessageEntity message : localHistoryMessage) {
            // 0 表示未读
            if (message.getMsgReadStatus() == 0) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * 取出所有的本地已结束的咨询ID
     *
     * @param lista set1
     * @param listb set2
     * @return
     */
    private static List<String> getDifferenceSet(List<String> lista, List<String> listb) {
        // First copies lista without duplicates, keeping first-seen order, then removes each id
        // found in listb. Example: lista [a, b, a, c] and listb [b, d] give [a, c]. Each id is
        // present only once after the first loop, so a single remove takes it out completely.
        List<String> newlist = new ArrayList<String>();
        for (String object : lista) {
            if (!newlist.contains(object)) {
                newlist.add(object);
            }
        }
        for (String object : listb) {
            if (newlist.contains(object)) {
                newlist.remove(object);
            }
        }
        return newlist;
    }


    private static List<String> getLocalConsult(List<MessageEntity> list) {
        // Takes the service id of each message, duplicates included; getDifferenceSet collapses
        // them later. A null or empty list gives an empty result.
        List<String> consults = new ArrayList<String>();
        if (list != null && !list.isEmpty()) {
            for (MessageEntity messageEntity : list) {
                consults.add(messageEntity.getServiceId());
            }
        }
        return consults;
    }


    private static List<String> getOnConsulting(List<Message> list) {
        // In-progress ids are the servicedetailid values of the passed messages, which are matched
        // against service ids from the local store; null or empty input gives an empty list.
        List<String> consults = new ArrayList<String>();
        if (list != null && !list.isEmpty()) {
            for (Message messageEntity : list) {
                consults.add(messageEntity.getServicedetailid());
            }
        }
        return consults;
    }


}
