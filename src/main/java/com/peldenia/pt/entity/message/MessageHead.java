/*
 * Carries two parallel groups of message summary data, each made of a count, a tips string and a
 * time string: the message_ group and the message_sys_ group. Every field is public and also has a
 * plain getter and setter, so callers may use either route. Nothing here links or checks the two
 * groups against each other.
 */
package com.peldenia.pt.entity.message;

public class MessageHead {

    /**
     * The int counts default to 0 when never assigned, while the string fields default to null.
     */
    public int message_count;//	消息条数
    public String message_tips;//String	提示信息
    public String message_time;//	消息生成时间
    public int  message_sys_count;//	消息条数
    public String message_sys_tips; //	String	提示信息
    public String message_sys_time; //	消息生成时间

    public String getMessage_tips() {
        return message_tips;
    }

    public void setMessage_tips(String message_tips) {
        this.message_tips = message_tips;
    }

    public String getMessage_sys_tips() {
        return message_sys_tips;
    }

    public void setMessage_sys_tips(String message_sys_tips) {
        this.message_sys_tips = message_sys_tips;
    }

    public String getMessage_time() {
        return message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

    public String getMessage_sys_time() {
        return message_sys_time;
    }

    public void setMessage_sys_time(String message_sys_time) {
        this.message_sys_time = message_sys_time;
    }

    public int getMessage_count() {
        return message_count;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public int getMessage_sys_count() {
        return message_sys_count;
    }

    public void setMessage_sys_count(int message_sys_count) {
        this.message_sys_count = message_sys_count;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, the int counts too, so a count of 3 prints as
        // message_count='3' and an unset string prints as 'null'.
        return "MessageHead{" +
                "message_count='" + message_count + '\'' +
                ", message_tips='" + message_tips + '\'' +
                ", message_time='" + message_time + '\'' +
                ", message_sys_count='" + message_sys_count + '\'' +
                ", message_sys_tips='" + message_sys_tips + '\'' +
                ", message_sys_time='" + message_sys_time + '\'' +
                '}';
    }
}
