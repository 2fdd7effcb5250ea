/*
 * Stores strings in the app's private files directory, with the file name as the key. Writes
 * replace the whole file with UTF-8 text, and objects are stored as JSON through Gson. Reads
 * return the full text. Failures are printed and swallowed, so writers report nothing and readers
 * fall back to an empty string; close runs in finally on every path.
 */
package com.peldenia.pt.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用私有目录下的小文件读写(以文件名为键保存字符串)
 */
public class FileUtils {

    /**
     * 写入字符串，content为null时写入空内容
     */
    public static void writeFileData(Context context, String fileName, String content) {
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE truncates an existing file, so each write replaces the old content
            // instead of appending to it.
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write((content == null ? "" : content).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 以JSON形式写入一个对象
     */
    public static void writeFileDataAll(Context context, String fileName, Object object) {
        // A null object writes an empty file, which readFileData then returns as an empty string,
        // the same result as a missing file.
        writeFileData(context, fileName, object == null ? null : new Gson().toJson(object));
    }

    /**
     * 读出字符串，文件不存在时返回""
     */
    public static String readFileData(Context context, String fileName) {
        FileInputStream in = null;
        try {
            in = context.openFileInput(fileName);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads in 1 KB chunks until read returns -1, so a file of any size is read
            // completely.
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            // Decoding happens once after all bytes are collected, so a multi-byte UTF-8 character
            // split across two chunks still decodes correctly.
            return bytes.toString("UTF-8");
        } catch (FileNotFoundException e) {
            // A missing file is an expected case and returns quietly, without printing a stack
            // trace.
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Errors while closing are ignored so they cannot replace the returned result or an earlier
     * exception.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
