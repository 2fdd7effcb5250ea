/*
 * Static facade whose two methods delegate to com.norrivia.app.utils.LogManager for the log-file
 * path and log writing.
 */
package com.peldenia.utils;

public class LogManager {

    /**
     * Passes straight through to com.norrivia.app.utils.LogManager.
     */
    public static String getLogFilePath() {
        return com.norrivia.app.utils.LogManager.getLogFilePath();
    }

    public static void log(String content) {
        com.norrivia.app.utils.LogManager.log(content);
    }

}
