/*
 * Reads a whole text file from the app's assets through one lazily created shared instance that
 * holds no state. The bytes are gathered in 4 KB chunks and decoded as UTF-8 at the end; no JSON
 * parsing happens here.
 */
package com.peldenia.pt.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets中的JSON文本
 */
public class ParseJsonFileUtil {

    private static ParseJsonFileUtil instance;

    /**
     * Synchronized so concurrent first calls get the same instance.
     */
    public static synchronized ParseJsonFileUtil getInstance() {
        if (instance == null) {
            instance = new ParseJsonFileUtil();
        }
        return instance;
    }

    /**
     * 读出assets下文件的全部文本，读取失败返回""
     */
    public String getJson(String fileName, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once at the end keeps multi-byte characters intact across chunk boundaries.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset also arrives here, because FileNotFoundException is an IOException,
            // so callers cannot tell it apart from an empty file.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
