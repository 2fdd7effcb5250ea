/*
 * A question-and-answer entry filled by Gson from keys matching the field names; every value,
 * including the creation time, stays a String.
 */
package com.norrivia.live.entity;

/**
 * 直播、视频的一条问答
 */
public class FaqItem {

    private String qid;
    private String username;
    private String content;
    private String createtime;
    private String answer;

    public String getQid() {
        return qid;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getAnswer() {
        return answer;
    }
}
