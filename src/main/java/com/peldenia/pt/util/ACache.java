/*
 * Stores strings and Serializable objects as one file per key under the app cache directory, and
 * reads them back. get() builds a new instance on each call and creates the directory if needed.
 * Each file is named from the key's hashCode. A value must be read back with the reader that
 * matches how it was written: getAsString for put(String, String), getAsObject for put(String,
 * Serializable). I/O failures are printed or swallowed rather than thrown.
 */
package com.peldenia.pt.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的文件缓存：每个key一个文件，放在应用缓存目录的ACache子目录下
 * 字符串按UTF-8保存，对象按Java序列化保存
 */
public class ACache {

    private static final String DIR_NAME = "ACache";
    private final File mCacheDir;

    private ACache(File cacheDir) {
        this.mCacheDir = cacheDir;
        // Creating the directory here lets each put open its file without checking the parent.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), DIR_NAME));
    }

    private File fileOf(String key) {
        // For example, a key whose hashCode is -42 maps to a file named -42 inside mCacheDir.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * A String argument picks this overload over the Serializable one, because String is the more
     * specific type.
     */
    public void put(String key, String value) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key));
            // A null string is written as an empty file, so getAsString returns an empty string
            // for it rather than null.
            out.write(value == null ? new byte[0] : value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    public void put(String key, Serializable value) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            // Everything reachable from value must also be Serializable. Otherwise writeObject
            // throws an IOException, which is printed, and the file may be left partly written.
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 没有缓存时返回null
     */
    public String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads in 1024-byte chunks until end of file, then decodes all bytes at once.
            // Multi-byte UTF-8 characters split across chunks stay intact.
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 没有缓存或内容不是对象时返回null
     */
    public Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public boolean remove(String key) {
        // Returns false when no file exists for the key.
        return fileOf(key).delete();
    }

    /**
     * Skips null and ignores close errors. finally blocks can pass a stream that never opened.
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
