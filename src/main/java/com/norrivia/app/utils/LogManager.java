/*
 * Appends timestamped lines to a log file in the app's private cache directory, writing on a
 * three-thread background pool. init creates the file and records its path and an initialised
 * flag. log queues a task that later reads that path, prefixes the message via buildLog, passes it
 * through encrypt, and appends it as UTF-8. Tasks that run before init only print a notice, and
 * write errors are caught and the line dropped.
 */
package com.norrivia.app.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogManager {
    private static final String DATE_FORMAT_STRING = "yyyyMMddhhmmssSSS";
    /**
     * Up to three pool threads format with this shared instance, so buildLog locks on it.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_STRING);
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(3);
    private static String logFilePath;
    private static volatile boolean isInit = false;

    public static void init(Context context) {
        // Every later log task writes to this path, so calling init again moves logging to a new
        // file.
        logFilePath = LogManager.init(context, "log");
    }


    public static String getLogFilePath() {
        return logFilePath;
    }


    public static String init(Context context, String cacheDir) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_STRING, Locale.CHINA);
        String formatstr = format.format(Calendar.getInstance(Locale.CHINA).getTime());
        String fileName;
        // The name is the timestamp, a dash and cacheDir, so init(context) gives a file ending in
        // -log.txt inside the log subdirectory.
        fileName = String.format("%s-%s.txt", formatstr, cacheDir);

        File parentPath = StorageUtil.getPrivateCache(context, cacheDir);
        File logFile = new File(parentPath, fileName);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Set even when creation failed; later writes open the path in append mode, which creates
        // the file if possible.
        isInit = true;
        return logFile.getAbsolutePath();
    }

    public static void log(final String msg) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // logFilePath is read when the task runs, not when log was called.
                log2File(msg, logFilePath);
            }
        });

    }


    private static void log2File(String msg, String path) {
        if (isInit) {
            try {
                File file = new File(path);
                FileOutputStream trace = new FileOutputStream(file, true);
                OutputStreamWriter writer = new OutputStreamWriter(trace,
                        "utf-8");
                writer.write(encrypt(buildLog(msg)));
                writer.flush();
                trace.flush();
                trace.close();
            } catch (Exception e) {

            }
        } else {
            System.out.println("未初始化....");
        }
    }

    private static String buildLog(String msg) {
        synchronized (simpleDateFormat) {
            return simpleDateFormat.format(new Date()) + " " + msg + "\n";
        }
    }

    private static String encrypt(String str) {
        return str;
    }



}
