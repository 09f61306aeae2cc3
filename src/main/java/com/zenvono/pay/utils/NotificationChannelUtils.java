/*
 * Wraps the NotificationChannel constructor, passing id, name and importance straight through.
 */
package com.zenvono.pay.utils;

import android.app.NotificationChannel;

public abstract class NotificationChannelUtils {

    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
