/*
 * Compile-time constants for the SDK version name, channel, package name and the debug and foreign
 * build flags.
 */
package com.zenvono.pay;

public class Profile {
    //版本号信息 5.8.75
    public static final String SDK_VERSION_NAME = "5.8.75";
    public static final String CHANNEL = "novasmobi";
    public static final String SDK_PKG = "com.zenvono.pay";
    public static final boolean IS_DEBUG = false;
    public static final boolean IS_FOREIGN = true;  // 版本是国内的还是国外的

}
