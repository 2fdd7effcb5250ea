package com.torbevio.im.utils;

/**
 * IM 字符串工具
 */
public class StringUtil {

    /**
     * 字节转为十六进制, 空格分隔, 如 "01 0A FF"(打印数据包)
     */
    public static String getHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(Character.forDigit((bytes[i] >> 4) & 0xf, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(bytes[i] & 0xf, 16)));
        }
        return sb.toString();
    }

    /**
     * 隐藏手机号中间四位, 如 "13812345678" 为 "138****5678"; 不足7位原样返回
     */
    public static String getMixPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
