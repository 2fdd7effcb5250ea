/*
 * Adds warning and error-with-throwable logging to the inherited logger. It also adds logFile,
 * which logs at info level and appends a timestamped line to im.log in the JVM temporary
 * directory.
 */
package com.torbevio.im.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * IM 日志, d/i/e 同 {@link com.peldenia.pt.utils.LogUtil}; logFile 另写入日志文件
 */
public class LogUtil extends com.peldenia.pt.utils.LogUtil {

    /** 日志文件: 临时目录(应用的 cache 目录)下的 im.log */
    private static final File LOG_FILE = new File(System.getProperty("java.io.tmpdir"), "im.log");

    public static void w(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * 输出日志并追加到日志文件
     */
    public static void logFile(String tag, String msg) {
        i(tag, msg);
        // The timestamp is taken before the lock, so under contention lines can land slightly out
        // of time order.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        // Locking the shared File object keeps writers in this process from interleaving their
        // lines.
        synchronized (LOG_FILE) {
            FileWriter writer = null;
            try {
                // Opening with true appends, so the file grows across calls and runs.
                writer = new FileWriter(LOG_FILE, true);
                writer.write(time + " " + tag + ": " + msg + "\n");
            } catch (IOException e) {
                // A failed write is only logged; the message has already reached logcat through
                // i().
                Log.w(tag, "write log file failed: " + e.getMessage());
            } finally {
                if (writer != null) {
                    // Closing flushes the written line; a failure while closing is ignored.
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
