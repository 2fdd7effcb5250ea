/*
 * Local chat message model that converts between the wire message IMMessageEntity and a flat row.
 * The receiving constructor copies header fields and unpacks the payload subclass into typed
 * fields. It then derives display type, stored content, session id and overview in that order,
 * since each later step reads the earlier ones. The sending constructor fills only header fields;
 * generateIMMessage later rebuilds a payload from the fields and caches its json in payLoad.
 * getPayLoadObj goes the other way for stored rows, choosing the payload class from session type
 * and display type.
 */
package com.torbevio.im.entity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torbevio.im.common.IMMessageType;
import com.torbevio.im.common.MsgConstants;

import java.util.UUID;

/**
 * 本地消息实体, 对应数据库 t_messages 的一行
 * 由收到的 IMMessageEntity 生成, 或本地新建后经 generateIMMessage() 生成发送用的 IMMessageEntity
 * 语音, 视频, 图片, 名片, 咨询结论的 msgContent 为对应 *Info 的json, 其余为文本
 */
public class MessageEntity {

    /**
     * Row id, separate from msgId; neither constructor sets it.
     */
    private int _id;
    private String msgId;
    private String ownerId;
    // 单聊: 对方id&服务id; 群聊: 群id&; 通知: 发送者id&
    private String sessionId;
    // 会话类型 t1: 10, 11, 20 通知; 40 单聊; 50 群聊; 51 群系统消息; 70 直播
    private String sessionType;
    private String serviceId;
    private String fromId;
    private String fromName;
    private String toId;
    private long time;
    /**
     * Both constructors set it equal to time.
     */
    private long pushTime;
    // 消息类型 t2
    private String msgType;
    /**
     * Derived from msgType by displayTypeOf in both constructors. It drives getMessageContent,
     * generatePayLoad and getPayLoadObj, so it must be set before those are called.
     */
    private int msgDisplayType;
    private String msgOverview;
    private String msgContent;
    // pl 的json
    private String payLoad;
    private int msgSendStatus;
    private int msgReadStatus;
    private long createTime;
    private long updateTime;
    /**
     * Ordering value: received messages take it from v, and generateIMMessage sends it truncated
     * to a long.
     */
    private double index;
    /**
     * Decides which party a single-chat session id names, and which withdraw overview text is
     * used.
     */
    private boolean isSend;

    // 语音, 视频, 图片
    private String path;
    private String url;
    private int playTime;
    /**
     * transient, so Gson skips it when this object is serialized.
     */
    private transient Bitmap thumbnail;
    private String thumbnailPath;
    private String thumbnailUrl;

    // 名片
    private IMCardEntity imCard;

    // 咨询结论
    private String disease;
    private String conclusion;

    /**
     * ro and ot are copied from pl and written back into pl unchanged; nothing here interprets
     * them.
     */
    private String ro;
    private String ot;

    /**
     * transient; when set, getPayLoadObj returns its pl directly.
     */
    private transient IMMessageEntity imMessage;

    public MessageEntity() {
    }

    /**
     * 收到的消息
     * @param imMessage 消息服务器的消息
     * @param isSend    是否自己发送的
     */
    public MessageEntity(IMMessageEntity imMessage, boolean isSend) {
        this.imMessage = imMessage;
        this.isSend = isSend;
        this.msgId = imMessage.getId();
        this.fromId = imMessage.getPi();
        this.fromName = imMessage.getPn();
        this.toId = imMessage.getRi();
        this.sessionType = imMessage.getT1();
        this.msgType = imMessage.getT2();
        this.time = imMessage.getD();
        this.pushTime = imMessage.getD();
        this.index = imMessage.getV();
        this.payLoad = imMessage.getPls();
        // A received message is treated as already delivered.
        this.msgSendStatus = MsgConstants.MESSAGE_STATE_SEND_SUCCESS;
        // Own messages count as read; others count as read only when rd is nonzero.
        this.msgReadStatus = (isSend || imMessage.getRd() != 0) ? MsgConstants.MESSAGE_ALREADY_READ : MsgConstants.MESSAGE_UNREAD;
        // Uses the local clock, not the message time d.
        this.createTime = System.currentTimeMillis();
        this.updateTime = this.createTime;
        // Computed before the payload switch and before getMessageContent, which reads it.
        this.msgDisplayType = displayTypeOf(msgType);

        // With no pl, only header fields are filled and msgContent stays null for text types.
        IMMessageEntity.PayLoad pl = imMessage.getPl();
        if (pl != null) {
            // oi is copied as serviceId for every payload kind, and it feeds the single-chat
            // session id.
            this.serviceId = pl.getOi();
            this.ot = pl.getOt();
            this.ro = pl.getRo();
            // TextPayLoad is tested first, so any subclass of it lands here; generatePayLoad shows
            // GroupPayLoad and NotifyPayLoad to be such subclasses.
            if (pl instanceof IMMessageEntity.TextPayLoad) {
                this.msgContent = ((IMMessageEntity.TextPayLoad) pl).getC();
                if (IMMessageType.MSG_TYPE_70_11.equals(msgType)) {
                    // 翻页消息的内容为页码
                    this.msgContent = pl.getI();
                }
                this.url = pl.getUrl();
            } else if (pl instanceof IMMessageEntity.AudioPayLoad) {
                this.url = pl.getUrl();
                this.playTime = ((IMMessageEntity.AudioPayLoad) pl).getpTime();
            } else if (pl instanceof IMMessageEntity.VideoPayLoad) {
                IMMessageEntity.VideoPayLoad videoPayLoad = (IMMessageEntity.VideoPayLoad) pl;
                this.url = pl.getUrl();
                this.playTime = videoPayLoad.getpTime();
                this.thumbnailUrl = videoPayLoad.getThumbnails();
            } else if (pl instanceof IMMessageEntity.ImagePayLoad) {
                this.url = pl.getUrl();
            } else if (pl instanceof IMMessageEntity.ConsultPayLoad) {
                IMMessageEntity.ConsultPayLoad consultPayLoad = (IMMessageEntity.ConsultPayLoad) pl;
                this.disease = consultPayLoad.getDisease();
                this.conclusion = consultPayLoad.getContent();
            } else if (pl instanceof IMMessageEntity.CardPayLoad) {
                IMMessageEntity.CardPayLoad cardPayLoad = (IMMessageEntity.CardPayLoad) pl;
                // Card fields are mapped by card type. Doctor cards read o1 and o2 as department
                // and title, and patient cards read them as age and sex. Other types keep only the
                // common fields.
                IMCardEntity card = new IMCardEntity();
                card.setId(cardPayLoad.getId());
                card.setRid(cardPayLoad.getrId());
                card.setUrl(cardPayLoad.getUrl());
                card.setName(cardPayLoad.getName());
                card.setType(cardPayLoad.getType());
                if (cardPayLoad.getType() == MsgConstants.CARD_TYPE_DOCTOR) {
                    card.setHospital(cardPayLoad.getHosp());
                    card.setDept(cardPayLoad.getO1());
                    card.setTitle(cardPayLoad.getO2());
                } else if (cardPayLoad.getType() == MsgConstants.CARD_TYPE_PATIENT) {
                    card.setAge(cardPayLoad.getO1());
                    card.setSex(cardPayLoad.getO2());
                }
                this.imCard = card;
            }
        }
        // Replaces the text with *Info json for media, card and conclusion types. path and
        // thumbnailPath are still null at this point, so the json carries only the remote fields.
        this.msgContent = getMessageContent();
        // Needs sessionType, isSend, toId, fromId and serviceId, all set above.
        this.sessionId = generateSessionId();
        // Runs last so the default case can copy the final msgContent.
        setMessageOverview(msgDisplayType);
    }

    /**
     * 本地新建的待发送消息
     * @param sessionType 会话类型 t1
     * @param serviceId   服务id
     * @param fromId      发送者id
     * @param fromName    发送者名
     * @param toId        接收者id, 群聊为群id
     * @param time        时间
     * @param index       本地消息序号
     * @param msgType     消息类型 t2
     */
    public MessageEntity(String sessionType, String serviceId, String fromId, String fromName,
                         String toId, long time, double index, String msgType) {
        // 发送成功后换成服务器返回的id
        this.msgId = UUID.randomUUID().toString();
        this.sessionType = sessionType;
        this.serviceId = serviceId;
        this.fromId = fromId;
        // The sender owns a locally created message.
        this.ownerId = fromId;
        this.fromName = fromName;
        this.toId = toId;
        this.time = time;
        this.pushTime = time;
        this.createTime = time;
        this.updateTime = time;
        this.index = index;
        this.msgType = msgType;
        this.isSend = true;
        this.msgSendStatus = MsgConstants.MESSAGE_STATE_SENDING;
        this.msgReadStatus = MsgConstants.MESSAGE_ALREADY_READ;
        // msgContent and msgOverview are not set here; they stay null until setters or
        // setMessageOverview fill them.
        this.msgDisplayType = displayTypeOf(msgType);
        this.sessionId = generateSessionId();
    }

    /**
     * 消息类型 t2 对应的显示类型, 见 MsgConstants.DISPLAY_TYPE_*
     */
    private static int displayTypeOf(String msgType) {
        // Anything other than four characters, including null, is shown as text.
        if (msgType == null || msgType.length() != 4) {
            return MsgConstants.DISPLAY_TYPE_TEXT;
        }
        // The first two characters name the session kind. Only the single, group and live prefixes
        // map to rich types, so any other prefix shows as text.
        String t1 = msgType.substring(0, 2);
        if (!IMMessageType.MSG_TYPE_40.equals(t1) && !IMMessageType.MSG_TYPE_50.equals(t1)
                && !IMMessageType.MSG_TYPE_70.equals(t1)) {
            return MsgConstants.DISPLAY_TYPE_TEXT;
        }
        // The last two characters choose the kind; for example, a type whose prefix equals
        // MSG_TYPE_50 and that ends in 03 gives DISPLAY_TYPE_IMAGE.
        switch (msgType.substring(2)) {
            case "02":
                return MsgConstants.DISPLAY_TYPE_AUDIO;
            case "03":
                return MsgConstants.DISPLAY_TYPE_IMAGE;
            case "05":
                return MsgConstants.DISPLAY_TYPE_VIDEO;
            case "06":
                return MsgConstants.DISPLAY_TYPE_CONCLUSION_TEXT;
            case "07":
                return MsgConstants.DISPLAY_TYPE_CARD;
            case "99":
                return MsgConstants.DISPLAY_TYPE_WITH_DRAW;
            default:
                // The full type is compared with MSG_TYPE_40_10 only when no suffix case matched.
                if (IMMessageType.MSG_TYPE_40_10.equals(msgType)) {
                    return MsgConstants.DISPLAY_TYPE_ORDER_TRANSITION;
                }
                return MsgConstants.DISPLAY_TYPE_TEXT;
        }
    }

    private String generateSessionId() {
        // A group is keyed on the group alone, so every member's messages share one session; for
        // example, toId G7 gives G7&.
        if (isGroupMsg()) {
            return toId + "&";
        } else if (IMMessageType.MSG_TYPE_40.equals(sessionType)) {
            // A single chat is keyed by the other party plus the service. For example, a received
            // message from U2 with service S9 gives U2&S9, and a message sent to U2 with no
            // service gives U2&.
            String otherId = isSend ? toId : fromId;
            return otherId + "&" + (serviceId == null ? "" : serviceId);
        } else {
            // 通知, 例如系统通知 "S1&"
            return fromId + "&";
        }
    }

    /**
     * 群聊消息: 会话类型 50, 51, 70
     */
    public boolean isGroupMsg() {
        return IMMessageType.MSG_TYPE_50.equals(sessionType)
                || IMMessageType.MSG_TYPE_51.equals(sessionType)
                || IMMessageType.MSG_TYPE_70.equals(sessionType);
    }

    /**
     * 保存到数据库的消息内容: 语音, 视频, 图片, 名片, 咨询结论为对应 *Info 的json, 其余为 msgContent
     */
    public String getMessageContent() {
        Gson gson = new Gson();
        // Switches on the msgDisplayType field, so that field must be set first.
        switch (msgDisplayType) {
            case MsgConstants.DISPLAY_TYPE_AUDIO: {
                AudioInfo info = new AudioInfo();
                info.path = path;
                info.url = url;
                info.pTime = playTime;
                return gson.toJson(info);
            }
            case MsgConstants.DISPLAY_TYPE_VIDEO: {
                VideoInfo info = new VideoInfo();
                info.path = path;
                info.url = url;
                info.pTime = playTime;
                info.thumbnails = thumbnailUrl;
                info.thumbnailPath = thumbnailPath;
                return gson.toJson(info);
            }
            case MsgConstants.DISPLAY_TYPE_IMAGE: {
                PicInfo info = new PicInfo();
                info.path = path;
                info.url = url;
                return gson.toJson(info);
            }
            case MsgConstants.DISPLAY_TYPE_CARD: {
                // A card message with no imCard keeps whatever msgContent already holds.
                if (imCard == null) {
                    return msgContent;
                }
                return gson.toJson(toCardInfo(imCard));
            }
            case MsgConstants.DISPLAY_TYPE_CONCLUSION_TEXT: {
                ConsultTextInfo info = new ConsultTextInfo();
                info.content = conclusion;
                info.disease = disease;
                return gson.toJson(info);
            }
            default:
                // Text and every other display type store msgContent unchanged.
                return msgContent;
        }
    }

    /**
     * Reverse of the card mapping in the receiving constructor. It returns a CardInfo, which,
     * being a CardPayLoad, can also serve directly as the outgoing pl.
     */
    private static CardInfo toCardInfo(IMCardEntity card) {
        CardInfo info = new CardInfo();
        info.setId(card.getId());
        info.setrId(card.getRid());
        info.setUrl(card.getUrl());
        info.setName(card.getName());
        info.setType(card.getType());
        if (card.getType() == MsgConstants.CARD_TYPE_DOCTOR) {
            info.setHosp(card.getHospital());
            info.setO1(card.getDept());
            info.setO2(card.getTitle());
        } else if (card.getType() == MsgConstants.CARD_TYPE_PATIENT) {
            info.setO1(card.getAge());
            info.setO2(card.getSex());
        }
        return info;
    }

    /**
     * 按显示类型设置消息概要(会话列表, 通知栏显示)
     */
    public void setMessageOverview(int displayType) {
        // The argument, not the msgDisplayType field, selects the case; the receiving constructor
        // passes the field.
        switch (displayType) {
            case MsgConstants.DISPLAY_TYPE_IMAGE:
                msgOverview = MsgConstants.MSG_OVERVIEW_DISPLAY_TYPE_IMAGE;
                break;
            case MsgConstants.DISPLAY_TYPE_AUDIO:
                msgOverview = MsgConstants.MSG_OVERVIEW_DISPLAY_TYPE_AUDIO;
                break;
            case MsgConstants.DISPLAY_TYPE_VIDEO:
                msgOverview = MsgConstants.MSG_OVERVIEW_DISPLAY_TYPE_VIDEO;
                break;
            case MsgConstants.DISPLAY_TYPE_CARD:
                msgOverview = MsgConstants.MSG_OVERVIEW_DISPLAY_TYPE_CARD;
                break;
            case MsgConstants.DISPLAY_TYPE_CONCLUSION_TEXT:
                msgOverview = MsgConstants.MSG_OVERVIEW_DISPLAY_TYPE_CONSULT;
                break;
            case MsgConstants.DISPLAY_TYPE_RED_PACKAGE:
                msgOverview = MsgConstants.MSG_OVERVIEW_DISPLAY_TYPE_RED_PACKAGE;
                break;
            case MsgConstants.DISPLAY_TYPE_ELEC_PRES:
                msgOverview = MsgConstants.MSG_OVERVIEW_DISPLAY_TYPE_ELEC_PRES;
                break;
            case MsgConstants.DISPLAY_TYPE_WITH_DRAW:
                // Own withdrawn messages use the fixed text for the sender. Group messages fill
                // the format with fromName, and single chats fill it with a fixed word for the
                // other party.
                if (isSend) {
                    msgOverview = MsgConstants.MSG_OVERVIEW_DISPLAY_TYPE_WITH_DRAW_MINE;
                } else if (isGroupMsg()) {
                    msgOverview = String.format(MsgConstants.MSG_OVERVIEW_DISPLAY_TYPE_WITH_DRAW_ORTHER, fromName);
                } else {
                    msgOverview = String.format(MsgConstants.MSG_OVERVIEW_DISPLAY_TYPE_WITH_DRAW_ORTHER, "对方");
                }
                break;
            default:
                // The default case copies msgContent, so msgContent must be set before this call
                // for a text overview.
                msgOverview = msgContent;
                break;
        }
    }

    /**
     * 生成发送用的消息, pl 按消息类型由本消息的字段组成
     */
    public IMMessageEntity generateIMMessage() {
        // The payload is built first so that the pl and json set below come from the same object.
        IMMessageEntity.PayLoad pl = generatePayLoad();
        IMMessageEntity imMsg = new IMMessageEntity();
        imMsg.setId(msgId);
        imMsg.setPi(fromId);
        imMsg.setPn(fromName);
        imMsg.setRi(toId);
        imMsg.setD(time);
        imMsg.setT1(sessionType);
        imMsg.setT2(msgType);
        // The double index is truncated; for example, 12.7 is sent as 12.
        imMsg.setV((long) index);
        imMsg.setRd(0);
        imMsg.setPl(pl);
        imMsg.setPls(new Gson().toJson(pl));
        // Caches the json, so getPayLoad returns it from now on instead of rebuilding it.
        payLoad = imMsg.getPls();
        return imMsg;
    }

    private IMMessageEntity.PayLoad generatePayLoad() {
        IMMessageEntity.PayLoad pl;
        switch (msgDisplayType) {
            case MsgConstants.DISPLAY_TYPE_AUDIO: {
                IMMessageEntity.AudioPayLoad audioPayLoad = new IMMessageEntity.AudioPayLoad();
                audioPayLoad.setpTime(playTime);
                audioPayLoad.setUrl(url);
                pl = audioPayLoad;
                break;
            }
            case MsgConstants.DISPLAY_TYPE_VIDEO: {
                IMMessageEntity.VideoPayLoad videoPayLoad = new IMMessageEntity.VideoPayLoad();
                videoPayLoad.setpTime(playTime);
                videoPayLoad.setThumbnails(thumbnailUrl);
                videoPayLoad.setUrl(url);
                pl = videoPayLoad;
                break;
            }
            case MsgConstants.DISPLAY_TYPE_IMAGE:
                pl = new IMMessageEntity.ImagePayLoad();
                pl.setUrl(url);
                break;
            case MsgConstants.DISPLAY_TYPE_CONCLUSION_TEXT: {
                IMMessageEntity.ConsultPayLoad consultPayLoad = new IMMessageEntity.ConsultPayLoad();
                consultPayLoad.setContent(conclusion);
                consultPayLoad.setDisease(disease);
                pl = consultPayLoad;
                break;
            }
            case MsgConstants.DISPLAY_TYPE_CARD: {
                // Without imCard, an empty CardPayLoad is sent.
                pl = imCard != null ? toCardInfo(imCard) : new IMMessageEntity.CardPayLoad();
                break;
            }
            default: {
                IMMessageEntity.TextPayLoad textPayLoad;
                // A MSG_TYPE_51 session is checked before the notification types, and any other
                // session gets a plain TextPayLoad.
                if (IMMessageType.MSG_TYPE_51.equals(sessionType)) {
                    textPayLoad = new IMMessageEntity.GroupPayLoad();
                } else if (isNotify()) {
                    textPayLoad = new IMMessageEntity.NotifyPayLoad();
                } else {
                    textPayLoad = new IMMessageEntity.TextPayLoad();
                }
                // Only the page-turn type writes its content to i; every other text type writes it
                // to c.
                if (IMMessageType.MSG_TYPE_70_11.equals(msgType)) {
                    // 翻页消息, 页码放在 i
                    textPayLoad.setI(msgContent);
                } else {
                    textPayLoad.setC(msgContent);
                }
                pl = textPayLoad;
                break;
            }
        }
        // Common fields are set on every branch, so oi, ot and ro round-trip with the receiving
        // constructor.
        pl.setOi(serviceId);
        pl.setOt(ot);
        pl.setRo(ro);
        return pl;
    }

    private boolean isNotify() {
        return IMMessageType.MSG_TYPE_10.equals(sessionType)
                || IMMessageType.MSG_TYPE_11.equals(sessionType)
                || IMMessageType.MSG_TYPE_20.equals(sessionType);
    }

    /**
     * 消息的 pl; 从数据库读出的消息按消息类型解析 payLoad
     */
    public IMMessageEntity.PayLoad getPayLoadObj() {
        // A message built from a received IMMessageEntity returns its parsed pl without going
        // through json.
        if (imMessage != null && imMessage.getPl() != null) {
            return imMessage.getPl();
        }
        // Goes through getPayLoad, so an unsent local message gets freshly built json.
        String json = getPayLoad();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Class<? extends IMMessageEntity.PayLoad> cls;
        // Notification sessions, and message types starting with 503, parse as NotifyPayLoad ahead
        // of any display type. String.valueOf turns a null msgType into the text null, which never
        // matches.
        if (isNotify() || String.valueOf(msgType).startsWith("503")) {
            cls = IMMessageEntity.NotifyPayLoad.class;
        } else if (IMMessageType.MSG_TYPE_51.equals(sessionType)) {
            // Group system sessions parse as GroupPayLoad whatever their display type.
            cls = IMMessageEntity.GroupPayLoad.class;
        } else {
            // All remaining sessions parse by display type, with text as the fallback.
            switch (msgDisplayType) {
                case MsgConstants.DISPLAY_TYPE_AUDIO:
                    cls = IMMessageEntity.AudioPayLoad.class;
                    break;
                case MsgConstants.DISPLAY_TYPE_VIDEO:
                    cls = IMMessageEntity.VideoPayLoad.class;
                    break;
                case MsgConstants.DISPLAY_TYPE_IMAGE:
                    cls = IMMessageEntity.ImagePayLoad.class;
                    break;
                case MsgConstants.DISPLAY_TYPE_CONCLUSION_TEXT:
                    cls = IMMessageEntity.ConsultPayLoad.class;
                    break;
                case MsgConstants.DISPLAY_TYPE_CARD:
                    cls = IMMessageEntity.CardPayLoad.class;
                    break;
                default:
                    cls = IMMessageEntity.TextPayLoad.class;
                    break;
            }
        }
        return new Gson().fromJson(json, cls);
    }

    /**
     * pl 的json; 本地新建还未生成发送消息时由本消息的字段组成
     */
    public String getPayLoad() {
        // With nothing cached and a known type, this builds json from the current fields without
        // storing it, so later field changes show on the next call. With a null msgType, the null
        // payLoad is returned.
        if (payLoad == null && msgType != null) {
            return new Gson().toJson(generatePayLoad());
        }
        return payLoad;
    }

    public void setPayLoad(String payLoad) {
        this.payLoad = payLoad;
    }

    public AudioInfo decodeAudioInfo(String json) {
        // Null or empty json yields an empty AudioInfo, and so does a null result from Gson, so
        // this never returns null.
        AudioInfo info = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, AudioInfo.class);
        return info == null ? new AudioInfo() : info;
    }

    public VideoInfo decodeVideoInfo(String json) {
        VideoInfo info = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, VideoInfo.class);
        return info == null ? new VideoInfo() : info;
    }

    public PicInfo decodePicInfo(String json) {
        PicInfo info = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, PicInfo.class);
        return info == null ? new PicInfo() : info;
    }

    public CardInfo decodeCardInfo(String json) {
        // Parses into CardInfo, so the keys are those of CardPayLoad.
        CardInfo info = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, CardInfo.class);
        return info == null ? new CardInfo() : info;
    }

    public ConsultTextInfo decodeConsultTextInfo(String json) {
        ConsultTextInfo info = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ConsultTextInfo.class);
        return info == null ? new ConsultTextInfo() : info;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getMsgDisplayType() {
        return msgDisplayType;
    }

    public void setMsgDisplayType(int msgDisplayType) {
        this.msgDisplayType = msgDisplayType;
    }

    public String getMsgOverview() {
        return msgOverview;
    }

    public void setMsgOverview(String msgOverview) {
        this.msgOverview = msgOverview;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgSendStatus() {
        return msgSendStatus;
    }

    public void setMsgSendStatus(int msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    public int getMsgReadStatus() {
        return msgReadStatus;
    }

    public void setMsgReadStatus(int msgReadStatus) {
        this.msgReadStatus = msgReadStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public double getIndex() {
        return index;
    }

    public void setIndex(double index) {
        this.index = index;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public IMCardEntity getImCard() {
        return imCard;
    }

    public void setImCard(IMCardEntity imCard) {
        this.imCard = imCard;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getRo() {
        return ro;
    }

    public void setRo(String ro) {
        this.ro = ro;
    }

    public void setOt(String ot) {
        this.ot = ot;
    }

    /**
     * Set only by the receiving constructor or setImMessage; otherwise null.
     */
    public IMMessageEntity getIMMessage() {
        return imMessage;
    }

    public void setImMessage(IMMessageEntity imMessage) {
        this.imMessage = imMessage;
    }

    @Override
    public String toString() {
        // Lists only ids, types, index and statuses; content and payload are left out.
        return "MessageEntity{" +
                "msgId='" + msgId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", sessionType='" + sessionType + '\'' +
                ", msgType='" + msgType + '\'' +
                ", fromId='" + fromId + '\'' +
                ", toId='" + toId + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", index=" + index +
                ", msgSendStatus=" + msgSendStatus +
                ", msgReadStatus=" + msgReadStatus +
                '}';
    }

    /**
     * 语音消息内容: {"path":"", "url":"", "pTime":0}
     */
    public static class AudioInfo {
        /**
         * Gson uses the field names as json keys, so renaming a field stops stored content from
         * being read back.
         */
        private String path;
        private String url;
        private int pTime;

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }

        public int getpTime() {
            return pTime;
        }
    }

    /**
     * 视频消息内容: {"path":"", "url":"", "pTime":0, "thumbnails":"", "thumbnailPath":""}
     */
    public static class VideoInfo {
        private String path;
        private String url;
        private int pTime;
        // 缩略图地址
        private String thumbnails;
        private String thumbnailPath;

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }

        public int getpTime() {
            return pTime;
        }

        public String getThumbnails() {
            return thumbnails;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }
    }

    /**
     * 图片消息内容: {"path":"", "url":""}
     */
    public static class PicInfo {
        private String path;
        private String url;

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 名片消息内容: 即名片消息的 IMMessageEntity.CardPayLoad
     */
    public static class CardInfo extends IMMessageEntity.CardPayLoad {
    }

    /**
     * 咨询结论消息内容: {"content":"", "disease":""}
     */
    public static class ConsultTextInfo {
        /**
         * Holds the conclusion text, matching the content field of ConsultPayLoad.
         */
        private String content;
        private String disease;

        public String getContent() {
            return content;
        }

        public String getDisease() {
            return disease;
        }
    }
}
