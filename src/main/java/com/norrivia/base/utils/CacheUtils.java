/*
 * Formats a byte count as a size string in B, KB, MB or GB with 1024 as the step.
 */
package com.norrivia.base.utils;

import java.math.BigDecimal;

/**
 * 缓存/文件大小
 */
public class CacheUtils {

    /**
     * 字节数格式化为 B、KB、MB、GB
     */
    public static String getFormatSize(double size) {
        // Each unit is tried in turn and the first quotient not below 1 wins: 500 gives 500B, and
        // 1536 gives 1.5 KB, shown as 1.50KB.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return (long) size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        return format(gigaByte) + "GB";
    }

    private static String format(double value) {
        // The exact binary value is rounded half-up to two decimals, and toPlainString keeps
        // trailing zeros, so 1.5 prints as 1.50.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
