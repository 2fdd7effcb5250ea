/*
 * Splits message text on the literal "^^" separator into a title and a body, and builds a group
 * session id by appending "&".
 */
package com.norrivia.imkit;

/**
 * IM 消息内容的拆分（标题^^内容）和群会话 id
 */
public class IMKitUtils {

    /** 系统消息标题和内容之间的分隔符 */
    private static final String SPLIT = "\\^\\^";

    public static String[] splitMessage(String content) {
        if (content == null) {
            return new String[]{""};
        }
        // String.split drops trailing empty parts, so "title^^" gives ["title"], while "^^body"
        // gives ["", "body"].
        return content.split(SPLIT);
    }

    /** 标题：分隔符前的部分 */
    public static String getSplitMessage1(String content) {
        return splitMessage(content)[0];
    }

    /** 内容：分隔符后的部分，没有分隔符时为整段内容 */
    public static String getSplitMessage2(String content) {
        String[] parts = splitMessage(content);
        // With no body part, the first part is returned again, so "title^^" yields "title" here
        // too, and null input yields "".
        return parts.length > 1 ? parts[1] : parts[0];
    }

    /** 群消息的会话 id（见 MessageEntity：群 id + "&"） */
    public static String getSessionId(String groupId) {
        return groupId + "&";
    }
}
