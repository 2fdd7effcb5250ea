/*
 * Joins the tag and each value into one line for LogManager; tag "A" with values 1 and x gives
 * ":A: :1 :x".
 */
package com.norrivia.live;

import com.peldenia.utils.LogManager;

public class LogUtils {
    public static void log(String tag, Object... msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object s : msgs) {
            sb.append(" :");
            sb.append(s);
        }
        LogManager.log(String.format(":%s:%s", tag, sb.toString()));
    }

}
