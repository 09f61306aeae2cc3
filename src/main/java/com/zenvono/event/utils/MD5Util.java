/*
 * Upper-cases pay.Md5Util's hash with Locale.ROOT, so the device language cannot change the
 * letters.
 */
package com.zenvono.event.utils;

import java.util.Locale;

import pay.Md5Util;

public class MD5Util {

    /**
     * MD5 of the UTF-8 bytes as 32 upper-case hex digits; "" if the digest fails.
     */
    public static String getMD5(String str) {
        return Md5Util.md5(str).toUpperCase(Locale.ROOT);
    }
}
