/*
 * Stand-in for the Adjust SDK's Adjust. Nothing is sent anywhere: the config it was started
 * with, every tracked event, and the onResume/onPause counts are kept so that a test can read
 * them.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

    private static AdjustConfig config;
    private static final List<AdjustEvent> EVENTS = new ArrayList<>();
    private static int resumeCount;
    private static int pauseCount;

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        EVENTS.add(event);
    }

    public static synchronized void onResume() {
        resumeCount++;
    }

    public static synchronized void onPause() {
        pauseCount++;
    }

    /** Test hook: the config Adjust was started with, or null. */
    public static synchronized AdjustConfig getConfig() {
        return config;
    }

    /** Test hook: every tracked event, in order. */
    public static synchronized List<AdjustEvent> events() {
        return new ArrayList<>(EVENTS);
    }

    public static synchronized int getResumeCount() {
        return resumeCount;
    }

    public static synchronized int getPauseCount() {
        return pauseCount;
    }

    /** Test hook: forgets the config, the events and the counts. */
    public static synchronized void clear() {
        config = null;
        EVENTS.clear();
        resumeCount = 0;
        pauseCount = 0;
    }
}
