/*
 * Adds md5Byte, which hashes a string's UTF-8 bytes with MD5 and returns the raw 16-byte digest.
 */
package com.torbevio.im.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5, 字符串形式同 {@link com.norrivia.utils.MD5Util}; md5Byte 返回16字节摘要(协议包头的 uuid)
 */
public class MD5Util extends com.norrivia.utils.MD5Util {

    public static byte[] md5Byte(String s) {
        try {
            // A null input throws NullPointerException from getBytes.
            return MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions become IllegalStateException, because MD5 and UTF-8 are
            // required on every Java platform.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
