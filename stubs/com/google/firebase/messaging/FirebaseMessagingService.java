/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a Service whose two
 * callbacks subclasses override. Nothing delivers messages here; a test builds a RemoteMessage
 * and hands it to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
