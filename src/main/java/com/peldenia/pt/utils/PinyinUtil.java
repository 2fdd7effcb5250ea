/*
 * Converts Chinese text to pinyin with the platform ICU transliterator. One shared instance holds
 * a chain that maps Han to Latin, strips accents to ASCII and lowercases the result. getPingYin
 * removes the spaces between syllables, while getPinYinHeadChar splits on them.
 */
package com.peldenia.pt.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音(用系统ICU的Han-Latin转换)
 */
public class PinyinUtil {

    private static PinyinUtil instance;
    /**
     * Created once per instance, and getInstance keeps a single instance, so this compound
     * transliterator is built only once.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static synchronized PinyinUtil getInstance() {
        if (instance == null) {
            instance = new PinyinUtil();
        }
        return instance;
    }

    /**
     * 全拼(小写，无空格)，如"北京" -> "beijing"
     */
    public String getPingYin(String src) {
        if (src == null) {
            return "";
        }
        // Spaces between syllables are removed after transliteration; characters that are already
        // ASCII pass through in lowercase.
        return transliterator.transliterate(src).replace(" ", "");
    }

    /**
     * 每个字拼音的首字母(大写)，如"北京" -> "BJ"
     */
    public String getPinYinHeadChar(String src) {
        if (src == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // 整体转换，多音字按词取读音(如"重庆"为chong qing)，再取每个音节的首字母
        for (String syllable : transliterator.transliterate(src).trim().split("\\s+")) {
            // Empty pieces are skipped; splitting an empty string yields one empty element, so
            // empty input returns an empty string. Non-Chinese words also contribute their first
            // letter.
            if (syllable.length() > 0) {
                sb.append(Character.toUpperCase(syllable.charAt(0)));
            }
        }
        return sb.toString();
    }
}
