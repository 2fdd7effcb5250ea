/*
 * Turns received chat data into message entities and builds outgoing message entities. Incoming
 * TCP packets go through decodeProtocolHeader, which copies the header fields and, for commands
 * that have a body, the raw bytes. decodeIMMessage then decodes that body's JSON into an
 * IMMessageEntity and picks a payload class from the t1 and t2 type codes. Polled and listed JSON
 * arrays go through two list decoders that read the same fields but use slightly different type
 * tables. Outgoing messages come from the obtain* factories, which first call a base-info helper
 * that stamps the current user, the current time and a sort index, then fill in the fields for
 * their type.
 */
package com.torbevio.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.torbevio.im.IMChatManager;
import com.torbevio.im.common.IMMessageType;
import com.torbevio.im.common.ProtocolConstant;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.IMCardEntity;
import com.torbevio.im.entity.IMMessageEntity;
import com.torbevio.im.entity.IMProtocolHeader;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.protocol.TcpPacket;
import dt.peldenia.com.basemodule.util.JSONUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless static helpers. The logged-in user comes from the IMChatManager singleton and the
 * index base comes from the IMDBManager singleton.
 */
public class IMMessageUtil {

    /**
     * Copies version, app id, command and content length from the packet into a new header. The
     * body bytes are attached only for commands outside the three excluded ones, so for those
     * commands getData on the result stays unset.
     */
    public static IMProtocolHeader decodeProtocolHeader(TcpPacket packet) {

        int version = packet.getVersion();
        int appid = packet.getAppId();
        int cmd = packet.getCmd();
        int length = packet.getContentLength();

        IMProtocolHeader imProtocolHeader = new IMProtocolHeader();
        imProtocolHeader.setVersion(version);
        imProtocolHeader.setAppid(appid);
        imProtocolHeader.setCmd(cmd);
        imProtocolHeader.setLength(length);

        // commands 2, 3 and 0 carry no body
        if (cmd != ProtocolConstant.command.CMD_CONNECT_RESP_MSG && cmd != ProtocolConstant.command.CMD_KICKOFF_MSG && cmd != ProtocolConstant.command.CMD_HEART_BEAT) {
            imProtocolHeader.setData(packet.getData());
        }
        return imProtocolHeader;
    }

    /**
     * Reads the header's data as UTF-8, skipping its first five bytes and taking exactly
     * getLength() bytes. The data must therefore hold at least 5 + length bytes, or the String
     * constructor throws IndexOutOfBoundsException, which is not caught here. After the JSON is
     * decoded, the header values are copied onto the entity, so the entity carries both the
     * transport fields and the message fields.
     */
    public static IMMessageEntity decodeIMMessage(IMProtocolHeader protocolHeader) {

        byte[] data = protocolHeader.getData();
        IMMessageEntity messageEntity = null;
        try {
            String json = new String(data, 5, protocolHeader.getLength(), "utf-8");
            messageEntity = decodeIMMessageToModel(json);
            messageEntity.setVersion(protocolHeader.getVersion());
            messageEntity.setAppid(protocolHeader.getAppid());
            messageEntity.setCmd(protocolHeader.getCmd());
            messageEntity.setLength(protocolHeader.getLength());
        } catch (UnsupportedEncodingException e) {
            Log.e("", e.getMessage(), e);
        }
        return messageEntity;

    }

    /**
     * Fills the entity field by field, in order, from one JSON object. getString, getLong and
     * getInt throw JSONException when a key is missing or has the wrong type. The catch below then
     * returns the entity with only the fields read before the failure. For example, with no "rd"
     * key, id through t2 are set but rd, v, pls and pl are not. Gson's JsonSyntaxException for a
     * malformed "pl" is unchecked and is not caught, so it reaches the caller.
     */
    private static IMMessageEntity decodeIMMessageToModel(String msgJson) {
        Gson gson = new Gson();
        IMMessageEntity messageEntity = new IMMessageEntity();
        try {
            JSONObject jsonObject = new JSONObject(msgJson);
            messageEntity.setId(jsonObject.getString("id"));
            messageEntity.setPi(jsonObject.getString("pi"));
            messageEntity.setPn(jsonObject.getString("pn"));
            // "ri" is the only optional key. When it is absent, the field becomes an empty string
            // instead of failing the whole decode.
            messageEntity.setRi(jsonObject.has("ri") ? jsonObject.getString("ri") : "");
            messageEntity.setD(jsonObject.getLong("d"));
            messageEntity.setT1(jsonObject.getString("t1"));
            messageEntity.setT2(jsonObject.getString("t2"));
            messageEntity.setRd(jsonObject.getInt("rd"));
            // An empty "v" string maps to -1. Otherwise getLong parses it, so "v":"17" gives 17
            // and "v":"" gives -1.
            long v = TextUtils.isEmpty(jsonObject.getString("v")) ? -1 : jsonObject.getLong("v");
            messageEntity.setV(v);
            // The raw payload string is kept on the entity next to the parsed object built below.
            messageEntity.setPls(jsonObject.getString("pl"));
            String payload = jsonObject.getString("pl");
            IMMessageEntity.PayLoad pl;

            String msgType = messageEntity.getT2();

            // Order matters. t1 is checked before t2, so a t1 of "10" or "20" always yields
            // NotifyPayLoad, whatever t2 says. Only after that does t2 select the payload class.
            if (messageEntity.getT1().equals("10")) {
                pl = gson.fromJson(payload, IMMessageEntity.NotifyPayLoad.class);
            } else if (messageEntity.getT1().equals("20")) {
                pl = gson.fromJson(payload, IMMessageEntity.NotifyPayLoad.class);
            } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_01) ||
                       messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_10) ||
                       messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_01) || //群文本
                       messageEntity.getT2().equals(IMMessageType.MSG_TYPE_70_01)
                    ) {
                pl = gson.fromJson(payload, IMMessageEntity.TextPayLoad.class);

            } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_02) ||
                       messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_02) || //群聊音频
                       messageEntity.getT2().equals(IMMessageType.MSG_TYPE_70_02)
                    ) {
                pl = gson.fromJson(payload, IMMessageEntity.AudioPayLoad.class);

            } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_03) ||
                       messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_03) || //群图片
                       messageEntity.getT2().equals(IMMessageType.MSG_TYPE_70_03)
                    ) {
                pl = gson.fromJson(payload, IMMessageEntity.ImagePayLoad.class);

            } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_05) ||
                       messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_05)) {
                pl = gson.fromJson(payload, IMMessageEntity.VideoPayLoad.class);

            } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_06) ||
                       messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_06)) {
                pl = gson.fromJson(payload, IMMessageEntity.ConsultPayLoad.class);

            } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_07) ||
                       messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_07)) {
                pl = gson.fromJson(payload, IMMessageEntity.CardPayLoad.class);
            } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_01) ||
                       messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_02) ||
                       messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_11) ||
                       messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_12) ||
                       messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_13)
                    ) {
                pl = gson.fromJson(payload, IMMessageEntity.GroupPayLoad.class);
            } else if (msgType.startsWith("503")) {

                pl = gson.fromJson(payload, IMMessageEntity.NotifyPayLoad.class);
            } else {
                pl = gson.fromJson(payload, IMMessageEntity.TextPayLoad.class);
            }
            messageEntity.setPl(pl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageEntity;
    }

    /**
     * Builds a MessageEntity from raw JSON and marks it as sent when the sender field pi equals
     * the logged-in user id. For example, with user id "u1", a message whose pi is "u1" counts as
     * sent and any other pi counts as received. The JSON must at least yield "pi", or getPi() has
     * nothing to compare.
     */
    public static MessageEntity decodeMessageInfo(String json) {
        IMMessageEntity imMessageEntity = decodeIMMessageToModel(json);
        boolean send = imMessageEntity.getPi().equals(IMChatManager.getInstance().getUserId());
        return new MessageEntity(imMessageEntity, send);
    }


    /**
     * Decodes every object in the array. Each element has its own try, so one bad element is
     * dropped while the rest still decode. Because add() runs only after all reads succeed, the
     * list never holds a half-filled entity. An empty array gives an empty list.
     */
    public static List<IMMessageEntity> decodePollMessage(JSONArray ja) {
        List<IMMessageEntity> imMessageEntityList = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < ja.length(); i++) {
            try {
                JSONObject jsonObject = ja.getJSONObject(i);
                IMMessageEntity messageEntity = new IMMessageEntity();
                messageEntity.setId(jsonObject.getString("id"));
                messageEntity.setPi(jsonObject.getString("pi"));
                messageEntity.setPn(jsonObject.getString("pn"));
                messageEntity.setRi(jsonObject.has("ri") ? jsonObject.getString("ri") : "");
                messageEntity.setD(jsonObject.getLong("d"));
                messageEntity.setT1(jsonObject.getString("t1"));
                messageEntity.setT2(jsonObject.getString("t2"));
                // Unlike the single-message decoder, "v" is read directly with getLong, so an
                // empty string fails this element and the element is skipped instead of getting
                // -1.
                messageEntity.setV(jsonObject.getLong("v"));
                messageEntity.setRd(jsonObject.getInt("rd"));
                messageEntity.setPls(jsonObject.getString("pl"));
                String payload = jsonObject.getString("pl");
                IMMessageEntity.PayLoad pl;
                if (messageEntity.getT1().equals("10")) {
                    pl = gson.fromJson(payload, IMMessageEntity.NotifyPayLoad.class);
                } else if (messageEntity.getT1().equals("20")) {
                    pl = gson.fromJson(payload, IMMessageEntity.NotifyPayLoad.class);
                } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_01) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_01) || //群文本
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_70_01)
                        ) {
                    pl = gson.fromJson(payload, IMMessageEntity.TextPayLoad.class);
                } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_02) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_02) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_70_02)) {
                    pl = gson.fromJson(payload, IMMessageEntity.AudioPayLoad.class);
                } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_03) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_03) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_70_03)
                        ) {
                    pl = gson.fromJson(payload, IMMessageEntity.ImagePayLoad.class);
                } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_05) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_05)) {
                    pl = gson.fromJson(payload, IMMessageEntity.VideoPayLoad.class);
                } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_06) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_06)) {
                    pl = gson.fromJson(payload, IMMessageEntity.ConsultPayLoad.class);
                } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_07) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_07)) {
                    pl = gson.fromJson(payload, IMMessageEntity.CardPayLoad.class);
                } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_01) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_02) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_11) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_12) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_13)) {
                    pl = gson.fromJson(payload, IMMessageEntity.GroupPayLoad.class);
                } else {
                    pl = gson.fromJson(payload, IMMessageEntity.TextPayLoad.class);
                }
                messageEntity.setPl(pl);
                imMessageEntityList.add(messageEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return imMessageEntityList;
    }

    /**
     * Same per-element pattern as decodePollMessage: bad elements are skipped and an empty array
     * gives an empty list. The difference is that "rd" is not read from the JSON; it is always set
     * to 1.
     */
    public static List<IMMessageEntity> decodeMessageEntity(JSONArray ja) {
        List<IMMessageEntity> imMessageEntityList = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < ja.length(); i++) {
            try {
                JSONObject jsonObject = ja.getJSONObject(i);
                IMMessageEntity messageEntity = new IMMessageEntity();
                messageEntity.setId(jsonObject.getString("id"));
                messageEntity.setPi(jsonObject.getString("pi"));
                messageEntity.setPn(jsonObject.getString("pn"));
                messageEntity.setRi(jsonObject.has("ri") ? jsonObject.getString("ri") : "");
                messageEntity.setD(jsonObject.getLong("d"));
                messageEntity.setT1(jsonObject.getString("t1"));
                messageEntity.setT2(jsonObject.getString("t2"));
                messageEntity.setV(jsonObject.getLong("v"));
                // Every entity from this decoder gets rd = 1, whatever the source data holds.
                messageEntity.setRd(1);
                messageEntity.setPls(jsonObject.getString("pl"));
                String payload = jsonObject.getString("pl");
                IMMessageEntity.PayLoad pl;
                if (messageEntity.getT1().equals("10")) {
                    pl = gson.fromJson(payload, IMMessageEntity.NotifyPayLoad.class);
                } else if (messageEntity.getT1().equals("20")) {
                    pl = gson.fromJson(payload, IMMessageEntity.NotifyPayLoad.class);
                } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_01) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_10) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_01)) {
                    pl = gson.fromJson(payload, IMMessageEntity.TextPayLoad.class);
                } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_02) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_02)) {
                    pl = gson.fromJson(payload, IMMessageEntity.AudioPayLoad.class);
                } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_03) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_03)) {
                    pl = gson.fromJson(payload, IMMessageEntity.ImagePayLoad.class);
                } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_05) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_05)
                        ) {
                    pl = gson.fromJson(payload, IMMessageEntity.VideoPayLoad.class);
                } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_06) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_06)) {
                    pl = gson.fromJson(payload, IMMessageEntity.ConsultPayLoad.class);
                } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_40_07) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_50_07)) {
                    pl = gson.fromJson(payload, IMMessageEntity.CardPayLoad.class);
                } else if (messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_01) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_02) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_11) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_12) ||
                           messageEntity.getT2().equals(IMMessageType.MSG_TYPE_51_13)) {
                    pl = gson.fromJson(payload, IMMessageEntity.GroupPayLoad.class);
                } else {
                    pl = gson.fromJson(payload, IMMessageEntity.TextPayLoad.class);
                }
                messageEntity.setPl(pl);
                imMessageEntityList.add(messageEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return imMessageEntityList;
    }

    /**
     * Creates the common part of an outgoing message. The sender id and name are the logged-in
     * user's. The time is the current wall clock. The sort index is the largest stored index for
     * this user plus 0.01, so a maximum of 12.34 gives about 12.35 (it is a double, so the sum is
     * not exact). The constructor's argument order is type1, ri, user id, name, pi, time, index,
     * type2.
     */
    public static MessageEntity setMessageBaseInfo(Context context, String type1, String type2, String pi, String ri) {
        double messageIndex = IMDBManager.getInstance().queryMaxMessageIndex(IMChatManager.getInstance().getUserId()) + 0.01;
        return new MessageEntity(type1, ri, IMChatManager.getInstance().getUserId(),
            IMChatManager.getInstance().getUserName(),
            pi, System.currentTimeMillis(), messageIndex, type2);
    }

    /**
     * Same as setMessageBaseInfo, but the sender name is the name argument instead of the
     * logged-in user's name, and ot is set to "1" on every message built here.
     */
    public static MessageEntity setLiveMessageBaseInfo(Context context, String type1, String type2, String name, String pi, String ri) {
        double messageIndex = IMDBManager.getInstance().queryMaxMessageIndex(IMChatManager.getInstance().getUserId()) + 0.01;
        MessageEntity msg = new MessageEntity(type1, ri, IMChatManager.getInstance().getUserId(),
            name,
            pi, System.currentTimeMillis(), messageIndex, type2);
        msg.setOt("1");
        return msg;
    }

    /**
     * Six-argument overload. It differs from the five-argument one only in taking the sender name
     * from the name parameter; callers pass their pn argument here.
     */
    public static MessageEntity setMessageBaseInfo(Context context, String type1, String type2, String pi, String name, String ri) {
        double messageIndex = IMDBManager.getInstance().queryMaxMessageIndex(IMChatManager.getInstance().getUserId()) + 0.01;
        return new MessageEntity(type1, ri, IMChatManager.getInstance().getUserId(),
            name,
            pi, System.currentTimeMillis(), messageIndex, type2);
    }

    /**
     * Direct text message, t1 "40". The content is set before the overview is assigned from
     * getMsgDisplayType().
     */
    public static MessageEntity obtainTextMessage(Context context, String pi, String ri, String content) {
        MessageEntity msg = setMessageBaseInfo(context, "40", IMMessageType.MSG_TYPE_40_01, pi, ri);
        msg.setMsgContent(content);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }

    /**
     * Group text message, t1 "50". The sender name is the logged-in user's.
     */
    public static MessageEntity obtainGroupTextMessage(Context context, String pi, String ri, String content) {
        MessageEntity msg = setMessageBaseInfo(context, "50", IMMessageType.MSG_TYPE_50_01, pi, ri);
        msg.setMsgContent(content);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }

    /**
     * Same as the group text builder above, with fromName also stored after the overview is set.
     */
    public static MessageEntity obtainGroupTextMessage(Context context, String pi, String ri, String content, String fromName) {
        MessageEntity msg = setMessageBaseInfo(context, "50", IMMessageType.MSG_TYPE_50_01, pi, ri);
        msg.setMsgContent(content);
        msg.setMessageOverview(msg.getMsgDisplayType());
        msg.setFromName(fromName);
        return msg;
    }

    /**
     * The path, url and play time are set before getMessageContent() is read, and that result is
     * then stored back as the message content. Keep this order if the steps are rearranged.
     */
    public static MessageEntity obtainGroupAudioMessage(Context context, String pi, String ri, String path, String url, int pTime, String fromName) {
        MessageEntity msg = setMessageBaseInfo(context, "50", IMMessageType.MSG_TYPE_50_02, pi, ri);
        msg.setPath(path);
        msg.setUrl(url);
        msg.setPlayTime(pTime);
        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        msg.setFromName(fromName);
        return msg;
    }

    /**
     * Group image. It follows the same order as the audio builder (media fields first, then
     * content, then overview), plus fromName.
     */
    public static MessageEntity obtainGroupImageMessage(Context context, String pi, String ri, String path, String url, String fromName) {
        MessageEntity msg = setMessageBaseInfo(context, "50", IMMessageType.MSG_TYPE_50_03, pi, ri);
        msg.setPath(path);
        msg.setUrl(url);
        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        msg.setFromName(fromName);
        return msg;
    }

    /**
     * Group video. The bitmap cover and local thumbnail path are stored, while the thumbnail URL
     * is set to an empty string at creation.
     */
    public static MessageEntity obtainGroupVideoMessage(Context context, String pi, String ri, String path, String url, int pTime, Bitmap cover, String thunmnailPath, String fromName) {
        MessageEntity msg = setMessageBaseInfo(context, "50", IMMessageType.MSG_TYPE_50_05, pi, ri);
        msg.setPlayTime(pTime);
        msg.setUrl(url);
        msg.setPath(path);
        msg.setThumbnail(cover);
        msg.setThumbnailUrl("");

        msg.setThumbnailPath(thunmnailPath);
        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        msg.setFromName(fromName);
        return msg;
    }

    /**
     * Live-room text, t1 "70". classId goes into the pi slot and ri is an empty string. The base
     * helper already sets ot to "1", and ro is added here.
     */
    public static MessageEntity obtainGroupLiveTextMessage(Context context, String name, String classId, String ro, String content) {
        MessageEntity msg = setLiveMessageBaseInfo(context, "70", IMMessageType.MSG_TYPE_70_01, name, classId, "");
        msg.setMsgContent(content);
        msg.setRo(ro);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }


    /**
     * Live-room marker with only base fields. No content, overview or media is set.
     */
    public static MessageEntity obtainGroupStartPushMessage(Context context, String name, String pi, String ri) {
        return setLiveMessageBaseInfo(context, "70", IMMessageType.MSG_TYPE_70_12, name, pi, ri);
    }

    /**
     * The index string is stored as the message content. Unlike most builders here, it sets no
     * overview.
     */
    public static MessageEntity obtainGroupCourseMessage(Context context, String name, String pi, String ri, String index) {
        MessageEntity msg = setLiveMessageBaseInfo(context, "70", IMMessageType.MSG_TYPE_70_11, name, pi, ri);
        msg.setMsgContent(index);
        return msg;
    }

    /**
     * Text overload that takes the sender name from pn instead of the logged-in user's name.
     */
    public static MessageEntity obtainTextMessage(Context context, String pi, String pn, String ri, String content) {
        MessageEntity msg = setMessageBaseInfo(context, "40", IMMessageType.MSG_TYPE_40_01, pi, pn, ri);
        msg.setMsgContent(content);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }

    /**
     * Card message. The card entity is attached first, and the content is then read back from the
     * entity and stored.
     */
    public static MessageEntity obtainCardMessage(Context context, String pi, String ri, IMCardEntity content) {
        MessageEntity msg = setMessageBaseInfo(context, "40", IMMessageType.MSG_TYPE_40_07, pi, ri);
        msg.setImCard(content);
        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }

    /**
     * Card overload that takes the sender name from pn.
     */
    public static MessageEntity obtainCardMessage(Context context, String pi, String pn, String ri, IMCardEntity content) {
        MessageEntity msg = setMessageBaseInfo(context, "40", IMMessageType.MSG_TYPE_40_07, pi, pn, ri);
        msg.setImCard(content);
        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }

    /**
     * Consultation message (40_06). The disease and conclusion are set before the content is read
     * back from the entity.
     */
    public static MessageEntity obtainConclusionTextMessage(Context context, String pi, String ri, String content, String disease) {
        MessageEntity msg = setMessageBaseInfo(context, "40", IMMessageType.MSG_TYPE_40_06, pi, ri);
        msg.setDisease(disease);
        msg.setConclusion(content);
        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }

    /**
     * Direct audio, same order as the group audio builder: path, url and play time, then content,
     * then overview.
     */
    public static MessageEntity obtainAudioMessage(Context context, String pi, String ri, String path, String url, int pTime) {
        MessageEntity msg = setMessageBaseInfo(context, "40", IMMessageType.MSG_TYPE_40_02, pi, ri);
        msg.setPath(path);
        msg.setUrl(url);
        msg.setPlayTime(pTime);
        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }

    /**
     * Group audio without fromName. Use the seven-argument overload when a display name is needed.
     */
    public static MessageEntity obtainGroupAudioMessage(Context context, String pi, String ri, String path, String url, int pTime) {
        MessageEntity msg = setMessageBaseInfo(context, "50", IMMessageType.MSG_TYPE_50_02, pi, ri);
        msg.setPath(path);
        msg.setUrl(url);
        msg.setPlayTime(pTime);
        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }


    /**
     * Audio overload that takes the sender name from pn.
     */
    public static MessageEntity obtainAudioMessage(Context context, String pi, String pn, String ri, String path, String url, int pTime) {
        MessageEntity msg = setMessageBaseInfo(context, "40", IMMessageType.MSG_TYPE_40_02, pi, pn, ri);
        msg.setPath(path);
        msg.setUrl(url);
        msg.setPlayTime(pTime);
        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }

    /**
     * Direct video. Like the group version, the thumbnail URL starts empty and the bitmap cover
     * and local thumbnail path are stored.
     */
    public static MessageEntity obtainVideoMessage(Context context, String pi, String ri, String path, String url, int playTime, Bitmap cover, String thunmnailPath) {
        MessageEntity msg = setMessageBaseInfo(context, "40", IMMessageType.MSG_TYPE_40_05, pi, ri);
        msg.setPlayTime(playTime);
        msg.setUrl(url);
        msg.setPath(path);
        msg.setThumbnail(cover);
        msg.setThumbnailUrl("");

        msg.setThumbnailPath(thunmnailPath);

        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }

    /**
     * Group video without fromName. Otherwise it matches the nine-argument overload.
     */
    public static MessageEntity obtainGroupVideoMessage(Context context, String pi, String ri, String path, String url, int playTime, Bitmap cover, String thunmnailPath) {
        MessageEntity msg = setMessageBaseInfo(context, "50", IMMessageType.MSG_TYPE_50_05, pi, ri);
        msg.setPlayTime(playTime);
        msg.setUrl(url);
        msg.setPath(path);
        msg.setThumbnail(cover);
        msg.setThumbnailUrl("");

        msg.setThumbnailPath(thunmnailPath);

        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }

    /**
     * Video overload that takes the sender name from pn.
     */
    public static MessageEntity obtainVideoMessage(Context context, String pi, String pn, String ri, String path, String url, int playTime, Bitmap cover, String thunmnailPath) {
        MessageEntity msg = setMessageBaseInfo(context, "40", IMMessageType.MSG_TYPE_40_05, pi, pn, ri);
        msg.setPlayTime(playTime);
        msg.setUrl(url);
        msg.setPath(path);
        msg.setThumbnail(cover);
        msg.setThumbnailUrl("");
        msg.setThumbnailPath(thunmnailPath);
        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }

    /**
     * Direct image. Path and url are set before the content is read back.
     */
    public static MessageEntity obtainImageMessage(Context context, String pi, String ri, String path, String url) {
        MessageEntity msg = setMessageBaseInfo(context, "40", IMMessageType.MSG_TYPE_40_03, pi, ri);
        msg.setPath(path);
        msg.setUrl(url);
        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }


    /**
     * Group image without fromName.
     */
    public static MessageEntity obtainGroupImageMessage(Context context, String pi, String ri, String path, String url) {
        MessageEntity msg = setMessageBaseInfo(context, "50", IMMessageType.MSG_TYPE_50_03, pi, ri);
        msg.setPath(path);
        msg.setUrl(url);
        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }

    /**
     * Live-room image through the live base helper. The pn argument fills that helper's pi slot,
     * pi fills its ri slot, and name is the sender name.
     */
    public static MessageEntity obtainLiveGroupImageMessage(Context context, String name, String pn, String pi, String path, String url) {
        MessageEntity msg = setLiveMessageBaseInfo(context, "70", IMMessageType.MSG_TYPE_70_03, name, pn, pi);
        msg.setPath(path);
        msg.setUrl(url);
        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }


    /**
     * Image overload that takes the sender name from pn.
     */
    public static MessageEntity obtainImageMessage(Context context, String pi, String pn, String ri, String path, String url) {
        MessageEntity msg = setMessageBaseInfo(context, "40", IMMessageType.MSG_TYPE_40_03, pi, pn, ri);
        msg.setPath(path);
        msg.setUrl(url);
        String msgContent = msg.getMessageContent();
        msg.setMsgContent(msgContent);
        msg.setMessageOverview(msg.getMsgDisplayType());
        return msg;
    }


    //判断类型是否在给定的类型列表中
    public static boolean checkHaveType(String msgType, String[] allType) {
        // Linear scan that stops at the first equal entry, so count only ever ends as 0 or 1. An
        // empty array returns false. A null msgType also returns false, because equals(null) is
        // false, but a null entry in the array throws NullPointerException.
        int count = 0;
        for (String item : allType) {
            if (item.equals(msgType)) {
                count++;
                break;
            }
        }
        if (count == 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Reads the raw payload JSON string stored on the entity and looks up the key through
     * JSONUtil. What a missing key yields depends on that helper.
     */
    public static String getPayLoadValueByKey(MessageEntity imMessageEntity, String key) {
        String json = imMessageEntity.getPayLoad();
        return JSONUtil.getValueByJSONkey(json, key);
    }

    /**
     * 格式化撤回消息的显示内容
     */
    public static String getMsgOverview(MessageEntity msgItem) {
        // Four cases from two flags. Any recalled message the user sent reads "您已撤回一条消息". A
        // received group message puts the sender's fromName into the template, so fromName "X"
        // gives "X已撤回一条消息" and a null fromName prints as "null". A received direct message reads
        // "对方已撤回一条消息".
        if (msgItem.isGroupMsg()) {
            return msgItem.isSend() ? "您已撤回一条消息" : String.format("%s已撤回一条消息", msgItem.getFromName());
        } else {
            return msgItem.isSend() ? "您已撤回一条消息" : "对方已撤回一条消息";
        }
    }


}
