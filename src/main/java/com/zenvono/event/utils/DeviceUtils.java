/*
 * Looks up the app's own package with flags 0, which is enough for versionName; a null versionName
 * maps to an empty string, the same as a missing package.
 */
package com.zenvono.event.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {

    /**
     * The app's versionName from its package info; "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
