/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: getFrom() is the sender, getNotification()
 * the notification part (null when the message has none; its getTitle() is the title and getBody()
 * the body), toIntent() the message as an Intent whose extras are the message's keys.
 * A message is built from the Bundle of keys it arrives with: "from", the notification's
 * "gcm.notification.title" and "gcm.notification.body", and any data keys.
 */
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

public class RemoteMessage {

    public static final String KEY_FROM = "from";
    public static final String KEY_TITLE = "gcm.notification.title";
    public static final String KEY_BODY = "gcm.notification.body";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    /** The sender. */
    public String getFrom() {
        return bundle.getString(KEY_FROM);
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        if (!bundle.containsKey(KEY_TITLE) && !bundle.containsKey(KEY_BODY)) {
            return null;
        }
        return new Notification(bundle.getString(KEY_TITLE), bundle.getString(KEY_BODY));
    }

    /** The message as an Intent carrying all its keys as extras. */
    public Intent toIntent() {
        return new Intent().putExtras(bundle);
    }

    /** A message's notification part. */
    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        /** The title. */
        public String getTitle() {
            return title;
        }

        /** The body. */
        public String getBody() {
            return body;
        }
    }
}
