/*
 * Gson serializes the three private fields under their own names; there are no getters, so objects
 * of this class are only written.
 */
package com.norrivia.live.entity;

import java.util.List;

/**
 * 问答提问的请求参数，整体作为 RECDATA 发出
 */
public class CreateFaq {

    private String srcid;//直播或视频ID
    private String content;
    private List<String> imgurls;

    public CreateFaq(String srcid, String content, List<String> imgurls) {
        this.srcid = srcid;
        this.content = content;
        this.imgurls = imgurls;
    }
}
