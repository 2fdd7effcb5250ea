/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase
 * hexadecimal characters; null input gives null.
 */
package com.norrivia.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具, 返回32位小写十六进制字符串
 */
public class MD5Util {

    public static String MD5(String s) {
        if (s == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // UTF-8 and MD5 are guaranteed by the Java platform, so the catch blocks below only
            // wrap what cannot normally occur.
            byte[] bytes = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking after the shift removes sign extension; byte 0xff gives (-1 >> 4) & 0xf
                // = 15, which prints as 'f'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                // forDigit returns lowercase letters, and each byte gives exactly two characters,
                // keeping the length fixed at 32.
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
