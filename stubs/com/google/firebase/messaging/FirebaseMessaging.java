/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging. There is no push service here: the
 * device token is a random one made once per process, and topic subscriptions are only recorded.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();
    private final List<String> topics = new ArrayList<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        // Any topic string is accepted in this stub; Firebase Cloud Messaging rejects names
        // outside its allowed pattern with IllegalArgumentException.
        if (!topics.contains(topic)) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    /** Test hook: the topics subscribed to, in order. */
    public synchronized List<String> getSubscribedTopics() {
        return new ArrayList<>(topics);
    }
}
