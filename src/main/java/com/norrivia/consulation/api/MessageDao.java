/*
 * Builds RxJava observables over the local IM message database, the unread-message cache and the
 * consultation web API. These observables feed consultation chat screens and the home message
 * list. The group-message loaders first drain and mark the session's cached unread messages, then
 * page history from the database. They fall back to a group sync or an HTTP history query when
 * there are too few local rows. The home list is built from the conclusion API and enriched from
 * each group's IM session, and `refreshSessionMessage` later updates those same items in place.
 * Apart from `getSessionEntity`, the observables set no schedulers, so the subscriber's choice of
 * thread decides where the blocking database and network work runs.
 */
package com.norrivia.consulation.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norrivia.app.utils.LogDebug;
import com.norrivia.app.utils.PrefUtils;
import com.norrivia.base.account.AccountHelper;
import com.norrivia.base.app.RxBus;
import com.norrivia.consulation.IMConsulationConfig;
import com.norrivia.consulation.IMConsulationMessageType;
import com.norrivia.consulation.R;
import com.norrivia.consulation.entities.ConsultationItem;
import com.norrivia.consulation.entities.HomeMessage;
import com.norrivia.consulation.entities.PConclusionOne;
import com.norrivia.consulation.entities.QuitRoom;
import com.norrivia.consulation.entities.SystemMessage;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.norrivia.imkit.IMKitUtils;
import com.torbevio.im.IMChatManager;
import com.torbevio.im.IMMessageGroupManager;
import com.torbevio.im.IMMessageManager;
import com.torbevio.im.IMUnreadMessageManager;
import com.torbevio.im.common.IMInterface;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.IMMessageEntity;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.entity.SessionEntity;
import com.torbevio.im.utils.HttpUtils;
import com.torbevio.im.utils.IMDateUtil;
import com.torbevio.im.utils.IMMessageUtil;
import com.torbevio.im.utils.LogUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MessageDao {
    /**
     * Selects the `dconclusion` endpoint and the default-head, patient-name title layout; any
     * other value gets the `pconclusion` endpoint and team styling.
     */
    public static final int TYPE_DT = 1;
    public static final int TYPE_PT = 2;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Marks the session's cached unread messages read, then loads and marks up to 20 stored
     * messages before `firstHistoryMsgIndex`. The next step decides where the rest come from. For
     * example, 12 local rows are returned as they are. 4 local rows trigger a group sync from the
     * first row's index, and 0 rows or null trigger the server history query. The result of the
     * first step is only used for ordering and is discarded.
     */
    public static Observable<List<MessageEntity>> getFirstConsultationGroupMessages(final Context context,
                                                                                    final String userId,
                                                                                    final String sessionId,
                                                                                    final String oi,
                                                                                    final String gi, final double firstHistoryMsgIndex) {
        return markGroupMessageRead(sessionId)
                .flatMap(new Func1<List<MessageEntity>, Observable<List<MessageEntity>>>() {
                    @Override
                    public Observable<List<MessageEntity>> call(List<MessageEntity> list) {
                        return getMessageListBySessionMarkRead(context, userId, sessionId, 20, firstHistoryMsgIndex);
                    }
                })
                .flatMap(new Func1<List<MessageEntity>, Observable<List<MessageEntity>>>() {
                    @Override
                    public Observable<List<MessageEntity>> call(final List<MessageEntity> localMessage) {
                        // enough local messages: use them; a few: sync the rest from the group; none: query the server history
                        Observable observable;
                        // The null test is evaluated first, so a null list can only reach the
                        // final branch; this branch needs at least 10 rows.
                        if (localMessage != null && (localMessage == null || localMessage.size() >= 10)) {
                            observable = Observable.just(localMessage);
                        } else if (localMessage != null && (localMessage == null || localMessage.size() != 0)) {
                            // Only reached with one to nine rows, so `get(0)` cannot fail here;
                            // that row's index tells the sync where to continue.
                            String vi = String.valueOf(localMessage.get(0).getIndex());
                            observable = groupSyn(gi, vi, localMessage);
                        } else {
                            // `userId` is passed but the history query substitutes the chat
                            // manager's current user id, so only `oi` from this call shapes the
                            // request.
                            observable = queryGroupMessageHistoryObservable(context, userId, oi);
                        }
                        return observable;
                    }
                });
    }

    /**
     * Asks the group manager for 20 messages starting from index `vi`. The server messages are
     * placed ahead of the given local ones, so 3 fetched and 4 local yield a list of 7 in that
     * order.
     */
    private static Observable<List<MessageEntity>> groupSyn(String gi, String vi, final List<MessageEntity> localMessage) {
        return IMMessageGroupManager.getInstance().groupSyn(gi, vi, String.valueOf(20))
                .map(new Func1<List<MessageEntity>, List<MessageEntity>>() {
                    @Override
                    public List<MessageEntity> call(List<MessageEntity> serverMessageList) {
                        List<MessageEntity> list = new ArrayList<>();
                        list.addAll(serverMessageList);
                        list.addAll(localMessage);
                        return list;
                    }
                });
    }

    /**
     * Same first two steps as the first-page loader, but the stored messages are not marked read
     * and there is no server fallback, so an empty database page is returned empty.
     */
    public static Observable<List<MessageEntity>> getGroupMessageList(final Context context, final String userId,
                                                                      final String sessionId, final double firstHistoryMsgIndex) {
        return markGroupMessageRead(sessionId)
                .flatMap(new Func1<List<MessageEntity>, Observable<List<MessageEntity>>>() {
                    @Override
                    public Observable<List<MessageEntity>> call(List<MessageEntity> list) {
                        return getMessageListBySession(context, userId, sessionId, 20, firstHistoryMsgIndex);
                    }
                });
    }

    /**
     * Defers a blocking database read until subscription and emits the result once. The query
     * starts at offset 0 and is limited to `msgCount` rows relative to `firstHistoryMsgIndex`.
     * `context` is not used, and any exception from the database is passed to `onError`.
     */
    public static Observable<List<MessageEntity>> getMessageListBySession(final Context context, final String userId, final String sessionId,
                                                                          final int msgCount, final double firstHistoryMsgIndex) {
        return Observable.create(new Observable.OnSubscribe<List<MessageEntity>>() {
            @Override
            public void call(Subscriber<? super List<MessageEntity>> subscriber) {
                try {
                    subscriber.onStart();
                    IMDBManager imdbManager = IMDBManager.getInstance();
                    List<MessageEntity> messageEntities = imdbManager.queryGroupHistoryMessage(userId, sessionId,
                            0, msgCount, firstHistoryMsgIndex);
                    subscriber.onNext(messageEntities);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Always requests 20 rows regardless of `msgCount`. Every returned message is set to read
     * status 1 in the database before the same list is passed on unchanged.
     */
    public static Observable<List<MessageEntity>> getMessageListBySessionMarkRead(final Context context, final String userId, final String sessionId,
                                                                                  final int msgCount, final double firstHistoryMsgIndex) {
        return getMessageListBySession(context, userId, sessionId, 20, firstHistoryMsgIndex)
                .map(new Func1<List<MessageEntity>, List<MessageEntity>>() {
                    @Override
                    public List<MessageEntity> call(List<MessageEntity> list) {
                        // A null or empty page skips the loop and is returned as is.
                        if (list != null && list.size() > 0) {
                            for (MessageEntity msg : list) {
                                if (checkNotNeedIgnore(msg)) {
                                    IMDBManager.getInstance().updateMessageReadStatus(msg.getMsgId(),
                                            1);
                                }
                            }
                        }
                        return list;
                    }
                });
    }

    /**
     * `pop` takes the session's pending unread messages out of the in-memory cache, so a second
     * subscription sees only messages that arrived since. Each popped message is written as read,
     * and the popped list is emitted, possibly null or empty.
     */
    public static Observable<List<MessageEntity>> markGroupMessageRead(final String sessionId) {
        return Observable.create(new Observable.OnSubscribe<List<MessageEntity>>() {
            @Override
            public void call(Subscriber<? super List<MessageEntity>> subscriber) {
                subscriber.onStart();
                try {
                    List<MessageEntity> msgList = IMUnreadMessageManager.getInstance().pop(sessionId);
                    if (msgList != null && !msgList.isEmpty()) {
                        for (MessageEntity msg : msgList) {
                            if (checkNotNeedIgnore(msg)) {
                                IMDBManager.getInstance().updateMessageReadStatus(msg.getMsgId(),
                                        1);
                            }
                        }
                    }
                    subscriber.onNext(msgList);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Returns true for every message, so every loop guarded by it marks all messages read.
     */
    private static boolean checkNotNeedIgnore(MessageEntity msg) {
        return true;
    }

    /**
     * Works like `markGroupMessageRead` and additionally posts a `QuitRoom` event on the app bus
     * for each popped message of the two room-exit types. Listeners therefore learn of the exit
     * only once, because the messages leave the cache when popped. `isPatient` does not affect the
     * result.
     */
    public static Observable<List<MessageEntity>> handleGroupMessageNewRead(final String sessionId, final boolean isPatient) {
        return Observable.create(new Observable.OnSubscribe<List<MessageEntity>>() {
            @Override
            public void call(Subscriber<? super List<MessageEntity>> subscriber) {
                subscriber.onStart();
                try {
                    List<MessageEntity> msgList = IMUnreadMessageManager.getInstance().pop(sessionId);
                    if (msgList != null && !msgList.isEmpty()) {
                        for (MessageEntity msg : msgList) {
                            if (checkNotNeedIgnore(msg)) {
                                IMDBManager.getInstance().updateMessageReadStatus(msg.getMsgId(),
                                        1);

                                // `getMsgType()` is dereferenced directly, so a popped message
                                // with a null type throws and the subscriber receives `onError`
                                // after some messages may already be marked read.
                                if (msg.getMsgType().equals(IMConsulationMessageType.MSG_TYPE_50_35)
                                        || msg.getMsgType().equals(IMConsulationMessageType.MSG_TYPE_50_36)) {
                                    RxBus.getDefault().send(new QuitRoom(sessionId, msg.getMsgType()));
                                }

                            }
                        }
                    }
                    subscriber.onNext(msgList);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Picks the API method name from `fromType` and sends `conclusiontype` as the `type`
     * parameter. The response is parsed through the Gson `TypeToken` into a list of consultation
     * items by `MapParseResult`.
     */
    private static Observable<List<ConsultationItem>> conclusionAll(String conclusiontype, int fromType) {
        String method = null;
        if (fromType == MessageDao.TYPE_DT)
            method = "dconclusion";
        else
            method = "pconclusion";

        Type type = new TypeToken<List<ConsultationItem>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", conclusiontype);

        return ConsultationProvides.getApi().
                consultation(Request.getParams(method, params))
                .map(new MapParseResult<List<ConsultationItem>>(type));
    }

    /**
     * Requests a single consultation item by service detail id from the `dconclusionone` method
     * and parses it as one `ConsultationItem`.
     */
    public static Observable<ConsultationItem> dconclusionone(String servicedetailid) {
        Type type = new TypeToken<ConsultationItem>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("servicedetailid", servicedetailid);

        return ConsultationProvides.getApi()
                .consultation(Request.getParams("dconclusionone", params))
                .map(new MapParseResult<ConsultationItem>(type));

    }

    /**
     * Same request shape as `dconclusionone` but against `pconclusionone`, parsed into a
     * `PConclusionOne`.
     */
    public static Observable<PConclusionOne> pconclusionone(String servicedetailid) {
        Type type = new TypeToken<PConclusionOne>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("servicedetailid", servicedetailid);

        return ConsultationProvides.getApi()
                .consultation(Request.getParams("pconclusionone", params))
                .map(new MapParseResult<PConclusionOne>(type));

    }

    /**
     * Reads stored system messages of `msg_type` for `ownId` on subscription. If the read throws,
     * the stack trace is printed and the subscriber receives neither a value nor a terminal event.
     */
    public static Observable<List<MessageEntity>> getLocalSystemMessages(final Context context, final String ownId, final String msg_type) {
        return Observable.create(new Observable.OnSubscribe<List<MessageEntity>>() {
            @Override
            public void call(Subscriber<? super List<MessageEntity>> subscriber) {
                subscriber.onStart();
                try {
                    List<MessageEntity> msgList = MessageDBDao.getSystemMessage(context, ownId, msg_type);
                    subscriber.onNext(msgList);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Converts each stored system message into a list row with item type 1. Content that
     * `splitMessage` breaks into more than one part supplies the title from its first part and the
     * body from its second. Content that does not split keeps a fixed title and shows the whole
     * content. A null or empty source yields an empty list, never null.
     */
    public static Observable<List<SystemMessage>> getSystemMessge(final Context context, final String ownId, final String msg_type) {
        return getLocalSystemMessages(context, ownId, msg_type)
                .map(new Func1<List<MessageEntity>, List<SystemMessage>>() {
                    @Override
                    public List<SystemMessage> call(List<MessageEntity> list) {
                        List<SystemMessage> listSystem = new ArrayList<SystemMessage>();
                        if (list != null && list.size() > 0) {
                            for (MessageEntity msg : list) {
                                String content = msg.getMessageContent();
                                SystemMessage systemMessage = new SystemMessage();
                                if (IMKitUtils.splitMessage(content).length > 1) {
                                    systemMessage.setTitle(IMKitUtils.getSplitMessage1(content));
                                    systemMessage.setContent(IMKitUtils.getSplitMessage2(content));
                                } else {
                                    systemMessage.setTitle("系统消息");
                                    systemMessage.setContent(content);
                                }
                                // The stored timestamp is formatted into chat-style display text.
                                systemMessage.setTime(IMDateUtil.getChatTime(msg.getTime()));
                                systemMessage.setItemType(1);
                                listSystem.add(systemMessage);
                            }
                        }
                        return listSystem;
                    }
                });

    }

    /**
     * Produces one home-list entry for system messages with a fixed icon and title. The
     * description is taken from the second split part of the last message in the stored list. With
     * no stored messages the description is left unset. Exceptions go to `onError`.
     */
    private static Observable<HomeMessage> getLocalHomeSystemMessage(final Context context, final String ownId, final String msg_type) {
        return Observable.create(new Observable.OnSubscribe<HomeMessage>() {
            @Override
            public void call(Subscriber<? super HomeMessage> subscriber) {
                subscriber.onStart();
                try {
                    List<MessageEntity> msgList = MessageDBDao.getSystemMessage(context, ownId, msg_type);
                    HomeMessage homeMessage = new HomeMessage();
                    homeMessage.setItemType(1);
                    homeMessage.setHeadDefault(R.drawable.ic_system_message);
                    homeMessage.setTitle("系统消息");
                    if (msgList != null && msgList.size() > 0) {
                        // The last element is used as the most recent, which relies on the
                        // database returning rows in ascending time order.
                        MessageEntity msg = msgList.get(msgList.size() - 1);
                        String desc = msg.getMsgContent();
                        homeMessage.setDesc(IMKitUtils.getSplitMessage2(desc));
                    }
                    subscriber.onNext(homeMessage);
                    subscriber.onCompleted();
                } catch (Exception e1) {
                    subscriber.onError(e1);
                }
            }
        });
    }

    /**
     * Requests all conclusions with type "0" and turns each into a home row. `msgFromType` decides
     * both the endpoint and the row styling. An empty or null response yields an empty list.
     */
    public static Observable<List<HomeMessage>> getHomeMessage(final Context context, final int msgFromType) {
        return conclusionAll("0", msgFromType)
                .map(new Func1<List<ConsultationItem>, List<HomeMessage>>() {
                    @Override
                    public List<HomeMessage> call(List<ConsultationItem> sysMessageList) {
                        List<HomeMessage> list = new ArrayList<HomeMessage>();
                        if (sysMessageList != null && sysMessageList.size() > 0) {
                            List<HomeMessage> sysList = new ArrayList<HomeMessage>();

                            for (ConsultationItem item : sysMessageList) {
                                HomeMessage homeMessage = convertConsultationItem(item, msgFromType);
                                sysList.add(homeMessage);
                            }
                            list.addAll(sysList);
                        }

                        return list;
                    }

                    // Looks up the IM session for the item's group, creating it if needed since
                    // the flag passed is true. The session's unread count and last time are copied
                    // onto the row. Title and head depend on `fromType`. For other types the title
                    // joins team name, group id and service detail id with spaces. The description
                    // and status are then set per service name, and unknown service names leave
                    // both unset.
                    private HomeMessage convertConsultationItem(ConsultationItem item, int fromType) {
                        SessionEntity sessionEntity = IMMessageManager.getInstance().obtainSessionMessage(IMKitUtils.getSessionId(item.getGroupid()), true);
                        HomeMessage homeMessage = new HomeMessage();
                        homeMessage.setCount(sessionEntity.getUnreadMessageCount());
                        if (fromType == TYPE_DT) {
                            homeMessage.setHeadDefault(R.drawable.ic_default_head);
                            homeMessage.setTitle(item.getPatientname());
                        } else {
                            homeMessage.setHeadDefault(R.drawable.ic_team_head);
                            homeMessage.setTitle(item.getTeamname() + " " + item.getGroupid() + " " + item.getServicedetailid());
                        }

                        homeMessage.setHeadUrl(item.getHeadphoto());
                        homeMessage.setTime(IMDateUtil.getChatTime(sessionEntity.getTime()));

                        // `getServicename()` is called directly, so an item without a service name
                        // throws inside the map and fails the whole list.
                        if (item.getServicename().equals("consultationgroup")) {
                            homeMessage.setDesc(getMessageDes(sessionEntity));
                            handleMessageByTypeSpecialty(homeMessage, item);
                        } else if (item.getServicename().equals("consultationentrust")) {
                            handleMessageByTypeConsultationentrust(homeMessage, item);
                        } else if (item.getServicename().equals("consultation")) {
                            homeMessage.setDesc(getMessageDes(sessionEntity));
                            handleMessageByTypeConsultation(homeMessage, item);
                        }
                        // Type 11 marks consultation rows, as opposed to type 1 used for
                        // system-message rows.
                        homeMessage.setItemType(11);
                        homeMessage.setConsultationItem(item);
                        return homeMessage;
                    }
                });
    }

    /**
     * Maps status 1 to the in-progress label and 4 to the completed label; other statuses leave
     * the label unset.
     */
    private static void handleMessageByTypeConsultation(HomeMessage homeMessage, ConsultationItem item) {
        if (item.getStatus() == 1) {
            homeMessage.setMessageStatus("进行中");
        } else if (item.getStatus() == 4) {
            homeMessage.setMessageStatus("已完成");
        }
    }

    /**
     * Entrust statuses 1 to 4 map to pending, organizing, awaiting confirmation and completed.
     * Status 1 also replaces the description with a reminder text, and other values leave both
     * fields as they were.
     */
    private static void handleMessageByTypeConsultationentrust(HomeMessage homeMessage, ConsultationItem item) {
        if (item.getStatus() == 1) {
            homeMessage.setDesc("温馨提示:这是一个委托");
            homeMessage.setMessageStatus("待处理");
        } else if (item.getStatus() == 2) {
            homeMessage.setMessageStatus("组织中");
        } else if (item.getStatus() == 3) {
            homeMessage.setMessageStatus("待确认");
        } else if (item.getStatus() == 4) {
            homeMessage.setMessageStatus("已完成");
        }
    }

    /**
     * Status 1 overwrites the session description already set with a reminder text and a pending
     * label; status 4 only sets the completed label.
     */
    private static void handleMessageByTypeSpecialty(HomeMessage homeMessage, ConsultationItem item) {
        if (item.getStatus() == 1) {
            homeMessage.setDesc("温馨提示:你有一个会诊消息");
            homeMessage.setMessageStatus("待处理");
        } else if (item.getStatus() == 4) {
            homeMessage.setMessageStatus("已完成");
        }
    }

    /**
     * If the session's last message has one of the configured intercepted types, returns the
     * second split part of that message's payload. Otherwise returns "sender:overview", or an
     * empty string when the overview is empty. For example, sender "Li" with overview "hi" gives
     * "Li:hi".
     */
    private static String getMessageDes(SessionEntity sessionEntity) {
        return sessionEntity != null && sessionEntity.getMessage() != null &&
                IMMessageUtil.checkHaveType(sessionEntity.getMessage().getMsgType(), IMConsulationConfig.getInterceptMsgType()) ?
                getLastMessageOverview(sessionEntity) :
                TextUtils.isEmpty(sessionEntity.getLastMessageOverview()) ? ""
                        : String.format("%s:%s", sessionEntity.getLastSendUserName(), sessionEntity.getLastMessageOverview());
    }

    /**
     * Pulls the payload value under key "c" and returns its second split part. The else branch
     * turns a null overview into the text "null" through `String.valueOf`.
     */
    private static String getLastMessageOverview(SessionEntity sessionEntity) {
        if (sessionEntity != null && sessionEntity.getMessage() != null &&
                IMMessageUtil.checkHaveType(sessionEntity.getMessage().getMsgType(), IMConsulationConfig.getInterceptMsgType())) {
            String content = IMMessageUtil.getPayLoadValueByKey(sessionEntity.getMessage(), "c");
            return IMKitUtils.getSplitMessage2(content);
        } else {
            return String.valueOf(sessionEntity.getLastMessageOverview());
        }
    }

    /**
     * Re-reads each row's session and updates the count, description and time in place, then emits
     * the same list object. Rows without a consultation item are left untouched. Here the time
     * comes from the session's own `getTimeDesc` rather than being formatted from its timestamp.
     */
    public static Observable<List<HomeMessage>> refreshSessionMessage(final Context context, final List<HomeMessage> list) {
        return Observable.create(new Observable.OnSubscribe<List<HomeMessage>>() {
            @Override
            public void call(Subscriber<? super List<HomeMessage>> subscriber) {
                subscriber.onStart();
                try {
                    if (list != null && list.size() > 0) {
                        for (HomeMessage item : list) {
                            if (item.getConsultationItem() != null) {
                                ConsultationItem consultationItem = item.getConsultationItem();
                                SessionEntity sessionEntity = IMMessageManager.getInstance().obtainSessionMessage(IMKitUtils.getSessionId(consultationItem.getGroupid()), true);
                                item.setCount(sessionEntity.getUnreadMessageCount());
                                item.setDesc(getMessageDes(sessionEntity));
                                item.setTime(sessionEntity.getTimeDesc());
                            }
                        }
                    }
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
     * Wraps the blocking HTTP history query so it runs on subscription. JSON and IO failures are
     * reported through `onError`. Other runtime exceptions are not caught here.
     */
    public static Observable<List<MessageEntity>> queryGroupMessageHistoryObservable(final Context context, final String ui,
                                                                                     final String oi) {
        return Observable.create(new Observable.OnSubscribe<List<MessageEntity>>() {
            @Override
            public void call(Subscriber<? super List<MessageEntity>> subscriber) {
                // This local shadows the `ui` parameter, so the request always uses the chat
                // manager's current user id.
                String ui = IMChatManager.getInstance().getUserId();
                try {
                    subscriber.onNext(queryGroupMessageHistory(context, ui, oi));
                    subscriber.onCompleted();
                } catch (JSONException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Fixes the query to page 1, page size 20 and type "g".
     */
    protected static List<MessageEntity> queryGroupMessageHistory(Context context, String ui, String oi) throws IOException, JSONException {
        return queryMessageHistory(context, ui, oi, String.valueOf(1), String.valueOf(20), "g");
    }

    /**
     * Sends a synchronous GET with the IM token and the given user, order, page, page size and
     * type as query parameters. The result is non-null only when the HTTP call succeeds and the
     * JSON `code` is "000". In that case the messages decoded from array `r` are converted and
     * reversed. Any other outcome returns null, which callers pass on as their emitted value.
     */
    protected static List<MessageEntity> queryMessageHistory(Context context, String ui, String oi, String p, String pz,
                                                             String type) throws JSONException, IOException {
        List<MessageEntity> list = null;

        OkHttpClient client = HttpUtils.getOkHttpClient(context);

        HttpUrl url = HttpUrl.parse(IMInterface.MSG_QUERY_CV_ORDER_URL).newBuilder()
                .addQueryParameter("token", IMMessageManager.getInstance().getToken())
                .addQueryParameter("ui", ui)
                .addQueryParameter("oi", oi)
                .addQueryParameter("p", p)
                .addQueryParameter("pz", pz)
                .addQueryParameter("type", type)
                .build();

        LogUtil.d(url.toString());

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .build();

        // `execute()` blocks the calling thread, so this must not run on the main thread.
        Response response = client.newCall(request).execute();

        if (response.isSuccessful()) {
            String resData = response.body().string();
            JSONObject resultJsonObj = new JSONObject(resData);
            String code = resultJsonObj.getString("code");
            if ("000".equals(code)) {
                JSONArray pollBody = resultJsonObj.getJSONArray("r");
                List<IMMessageEntity> imMessageEntities = IMMessageUtil.decodePollMessage(pollBody);
                list = onPollGroupMessageSuccess(imMessageEntities);
                // Reverses the server's order before returning; for example a response of ids
                // [5,4,3] comes back as [3,4,5].
                Collections.reverse(list);
            } else {
                resultJsonObj.getString("msg");
            }
        }

        // `response` cannot be null at this point; closing the body releases the connection.
        // Exceptions thrown above leave the body unclosed.
        if (response != null) {
            if (response.body() != null) {
                response.body().close();
            }
        }
        return list;
    }

    /**
     * Wraps each decoded message in a `MessageEntity` and marks it already read. A message counts
     * as sent by this user when its `pi` equals the chat manager's user id. A null `pi` would
     * throw.
     */
    private static List<MessageEntity> onPollGroupMessageSuccess(List<IMMessageEntity> imMsgEntities) {
        List<MessageEntity> list = new ArrayList<>();
        if (imMsgEntities != null && !imMsgEntities.isEmpty()) {
            int size = imMsgEntities.size();
            for (int i = 0; i < size; i++) {
                IMMessageEntity imMessageEntity = imMsgEntities.get(i);
                boolean isSend = imMessageEntity.getPi().equals(IMChatManager.getInstance().getUserId());
                MessageEntity msg = new MessageEntity(imMessageEntity, isSend);
                msg.setMsgReadStatus(MsgConstants.MESSAGE_ALREADY_READ);
                list.add(msg);
            }
        }
        return list;
    }

    /**
     * Reads a per-session preference flag named with the session id appended and returns 1 when it
     * is set, otherwise 0.
     */
    public static int checkConsulationHaveNewPatientUpdateInfo(Context context, String session_id) {
        boolean consulation_updated = PrefUtils.getBoolean(context, String.format("consultation_patient_info_updated_%s", session_id), Boolean.FALSE);
        return consulation_updated ? 1 : 0;
    }

    /**
     * The empty-array check runs when the observable is built, not on subscription. Every unread
     * message of the listed types in the session is set to read status 1. The observable emits
     * true even when nothing matched.
     */
    public static Observable<Boolean> markGroupMessageReadByType(final String[] markReadMsgTypes, final String sessionId) {
        if (markReadMsgTypes.length < 1)
            throw new IllegalArgumentException();

        return getGroupMessageListByType(markReadMsgTypes, sessionId)
                .map(new Func1<List<MessageEntity>, Boolean>() {
                    @Override
                    public Boolean call(List<MessageEntity> list) {
                        if (list != null && list.size() > 0) {
                            for (MessageEntity msg : list) {
                                IMDBManager.getInstance().updateMessageReadStatus(msg.getMsgId(),
                                        1);
                            }
                        }
                        return true;
                    }
                });
    }

    /**
     * Emits how many unread messages of the listed types the session holds, 0 when none.
     */
    public static Observable<Integer> getGroupMessageCountByType(final String[] markReadMsgTypes, final String sessionId) {
        if (markReadMsgTypes.length < 1)
            throw new IllegalArgumentException();

        return getGroupMessageListByType(markReadMsgTypes, sessionId)
                .map(new Func1<List<MessageEntity>, Integer>() {
                    @Override
                    public Integer call(List<MessageEntity> list) {
                        return list != null ? list.size() : 0;
                    }
                });
    }

    /**
     * Emits the unread messages of the given types for the session. The query runs on the
     * subscribing thread.
     */
    public static Observable<List<MessageEntity>> getGroupMessageListByType(final String[] markReadMsgTypes, final String sessionId) {
        if (markReadMsgTypes.length < 1)
            throw new IllegalArgumentException();

        return Observable.create(new Observable.OnSubscribe<List<MessageEntity>>() {
            @Override
            public void call(Subscriber<? super List<MessageEntity>> subscriber) {
                List<MessageEntity> list;
                subscriber.onStart();
                try {
                    list = getGroupUnReadMessageListByTypeSessionId(markReadMsgTypes, sessionId);
                    subscriber.onNext(list);
                } catch (Exception e) {
                    subscriber.onError(e);
                    LogDebug.e(e.getMessage());
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Builds a selection string for the current account's unread messages of the given types. The
     * types are joined with commas and placed unquoted inside `in ( )`, so ["a","b","c"] becomes
     * `in ( a,b,c )`. That requires each type to be a literal the database accepts without quotes.
     * The owner id and read status 0 are also inserted unquoted. The account must be logged in,
     * since its id is read without a null check.
     */
    public static List<MessageEntity> getGroupUnReadMessageListByTypeSessionId(String[] markReadMsgTypes, String sessionId) {
        List<MessageEntity> list;

        String userId = AccountHelper.getInstance().getAccountManager().getAccount().getId();
        StringBuilder sb = new StringBuilder();
        // The loop stops one short so the last type can be appended without a trailing comma; a
        // single-element array skips the loop.
        for (int i = 0; i < markReadMsgTypes.length - 1; i++) {
            sb.append(String.valueOf(markReadMsgTypes[i]));
            sb.append(",");
        }
        sb.append(markReadMsgTypes[markReadMsgTypes.length - 1]);

        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= %s").
                append(" and ").append("msg_type").append(" in ( %s )").
                append(" and ").append("msg_read_status").append("= %s ").
                append(" and ").append("session_id").append("= '%s'");

        // escape quotes so the session id stays inside its SQL string literal
        String safeSessionId = sessionId == null ? null : sessionId.replace("'", "''");
        // With session id `x'y` the clause becomes `session_id= 'x''y'`; a null session id is
        // formatted as the text null inside the quotes.
        String sql = String.format(selection.toString(), userId, sb.toString(), String.valueOf(0), safeSessionId);
        IMDBManager manager = IMDBManager.getInstance();
        list = manager.query(sql, null, null);
        return list;
    }

    /**
     * Same query as the unread variant without the read-status filter, so it returns read and
     * unread messages of the given types. There is no empty-array guard here, and an empty array
     * throws `ArrayIndexOutOfBoundsException` when the last element is read.
     */
    public static List<MessageEntity> getGroupdMessageListByTypeSessionId(String[] markReadMsgTypes, String sessionId) {
        List<MessageEntity> list;

        String userId = AccountHelper.getInstance().getAccountManager().getAccount().getId();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < markReadMsgTypes.length - 1; i++) {
            sb.append(String.valueOf(markReadMsgTypes[i]));
            sb.append(",");
        }
        sb.append(markReadMsgTypes[markReadMsgTypes.length - 1]);

        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= %s").
                append(" and ").append("msg_type").append(" in ( %s )").
                append(" and ").append("session_id").append("= '%s'");

        // escape quotes so the session id stays inside its SQL string literal
        String safeSessionId = sessionId == null ? null : sessionId.replace("'", "''");
        String sql = String.format(selection.toString(), userId, sb.toString(), safeSessionId);
        IMDBManager manager = IMDBManager.getInstance();
        list = manager.query(sql, null, null);
        return list;
    }

    /**
     * Fetches or creates the session for `sessionId`. Unlike the other observables here, it
     * subscribes on the IO scheduler and delivers on the Android main thread, so callers may
     * update views directly in `onNext`.
     */
    public static Observable<SessionEntity> getSessionEntity(final String sessionId) {
        return Observable.create(new Observable.OnSubscribe<SessionEntity>() {
            @Override
            public void call(Subscriber<? super SessionEntity> subscriber) {
                subscriber.onStart();
                try {
                    SessionEntity entity = IMMessageManager.getInstance().obtainSessionMessage(sessionId, true);
                    subscriber.onNext(entity);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
