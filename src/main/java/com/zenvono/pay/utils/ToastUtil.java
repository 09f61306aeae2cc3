/*
 * Shows short or long toasts from text or a string resource, and offers a shared check that
 * rejects clicks arriving too close together.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static long LAST_CLOCK_TIME;

    public static boolean isFastClick() {
        synchronized (ToastUtil.class) {
            long currentTimeMillis = System.currentTimeMillis();
            // The check and the update sit under a class lock so two threads cannot both pass. For
            // example, clicks at 0 ms and 300 ms give false then true. The 300 ms click does not
            // restart the window, so a click at 550 ms gives false.
            if (currentTimeMillis - LAST_CLOCK_TIME < 500) {
                return true;
            }
            LAST_CLOCK_TIME = currentTimeMillis;
            return false;
        }
    }

    public static void toastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void toastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void toastShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
