package com.norrivia.imkit.emoji;

/**
 * a class to describe emoji bean
 * 表情存储对象
 */
public class EmojiBean {
    /**
     * Emoji entry pairing its text content with the int held in ic.
     */
    public String content;
    public int ic;

    public EmojiBean(String content, int ic) {
        this.content = content;
        this.ic = ic;
    }

    public String getContent(){
        return content;
    }

    public int getIc(){
        return ic;
    }
}
