/*
 * Stand-in for Firebase Analytics. Nothing is sent anywhere: every logged event (name and
 * parameters) is kept in order so that a test can read it.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String PRICE = "price";
        public static final String CURRENCY = "currency";

        private Param() {
        }
    }

    /** One logged event. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + params;
        }
    }

    private static FirebaseAnalytics instance;
    private static final List<LoggedEvent> EVENTS = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (FirebaseAnalytics.class) {
            // Any name, even null, is recorded in this stub; Firebase Analytics drops events whose
            // names are invalid.
            EVENTS.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    /** Test hook: every event logged so far, in order. */
    public static synchronized List<LoggedEvent> events() {
        return new ArrayList<>(EVENTS);
    }

    /** Test hook: forgets the logged events. */
    public static synchronized void clear() {
        EVENTS.clear();
    }
}
