/*
 * Tells whether a hostname is a literal IP address rather than a domain name by matching it
 * against an IPv4 and an IPv6 pattern.
 */
package com.norrivia.app.utils;

import java.util.regex.Pattern;

/**
 * IP 地址判断
 */
public class IpUtilities {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    /**
     * Checks only the character set and that a colon is present, so fe80::1 and ::1 match but the
     * shape of the address is not validated.
     */
    private static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:]+:[0-9a-fA-F:.]*$");

    /**
     * hostname 是否是 IPv4 或 IPv6 地址(而不是域名)
     */
    public static boolean isIpAddress(String hostname) {
        if (hostname == null) {
            return false;
        }
        return IPV4.matcher(hostname).matches() || IPV6.matcher(hostname).matches();
    }
}
