/*
 * Read-only guidance content: text, a String-to-String map for audio, and an array of photo
 * entries, any of which may be null.
 */
package com.peldenia.pt.entity.team;

import java.util.Map;

/**
 * 导诊详情：文字、语音（radioname / radiolen）与图片
 */
public class Pguidanceinfo {
    private String text;
    private Map<String,String> radio;
    private String[] photo;

    public String getText() {
        return text;
    }

    public Map<String,String> getRadio() {
        return radio;
    }

    public String[] getPhoto() {
        return photo;
    }
}
