/*
 * Posts a simple notification with a title, text, tap action and the default notification sound,
 * choosing the builder by platform version. On Android O and later, sendNotification first
 * registers a high-importance channel whose ID is the app name string, then builds with
 * Notification.Builder on that channel. Below O it uses NotificationCompat.Builder. Both paths
 * post under notification ID 1, so each new call replaces the notification still shown from the
 * last one.
 */
package com.zenvono.pay.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.zenvono.pay.ZenvoNoPaySDK;

public class NotificationUtils extends ContextWrapper {

    /**
     * Fetched lazily from getSystemService on first use and reused afterwards.
     */
    private NotificationManager manager;

    /**
     * Read from a string resource during class initialization, so ZenvoNoPaySDK must resolve
     * strings before this class is first used.
     */
    public static final String id = ZenvoNoPaySDK.getString("app_name_zenvono");

    /**
     * The user-visible channel name, passed as this literal text.
     */
    public static final String name = "channel_name";

    public NotificationUtils(Context base) {
        super(base);
    }

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {

        // Called on every send; creating a channel whose ID already exists does not add a second
        // channel.
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        getManager().createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(String title, String content, PendingIntent intent) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return new Notification.Builder(getApplicationContext(), id)
                .setContentTitle(title)//标题
                .setContentText(content)//内容
                .setSmallIcon(android.R.drawable.stat_notify_more)//icon
                .setAutoCancel(true)//点击后自动关闭通知
                .setSound(defaultSoundUri)
                .setContentIntent(intent);

    }

    public NotificationCompat.Builder getNotification_25(String title, String content, PendingIntent intent) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // sendNotification uses this builder only below O, where the channel ID passed here has no
        // effect.
        return new NotificationCompat.Builder(getApplicationContext(),id)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(intent);

    }

    public void sendNotification(String title, String content, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            Notification notification = getChannelNotification(title, content, intent).build();
            getManager().notify(1, notification);
        }else {
            Notification notification = getNotification_25(title, content, intent).build();
            getManager().notify(1, notification);
        }
    }

}
