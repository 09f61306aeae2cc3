/*
 * Holds the in-memory event queue and the public data merged into events. init stores the
 * credentials and asks DeviceHelper for device data. When that data arrives, each device field
 * becomes public data under a '$' prefix, an app-start event is queued, and the periodic flush
 * begins. Each flush hands a copy of the queue to ApiHandler and schedules the next flush on the
 * main looper, so events pushed before the device data arrives wait for the first flush.
 */
package com.zenvono.event.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvono.event.EventName;
import com.zenvono.event.EventType;
import com.zenvono.event.helper.DeviceHelper;
import com.zenvono.event.model.EventData;
import com.zenvono.event.model.EventItem;
import com.zenvono.event.utils.PreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Singleton that queues events in memory and flushes them every 10 seconds. The queue and the
 * public data are used under the instance's lock, since events may be pushed from any thread.
 */
public class EventHandler {
    private static final int DURATION_SECONDS = 10;
    private String projectId, projectKey;
    private ArrayList<EventItem> eventItems = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isInitialized;
    private HashMap<String, Object> commonDataMap = new HashMap<>();
    private static EventHandler sInstance = new EventHandler();
    private long lastHeartTime;

    private EventHandler() {
    }

    /**
     * Copying and then clearing under the lock lets pushes continue while the upload works on the
     * copy. The loop reschedules itself even when nothing was sent.
     */
    private synchronized void handleEventLoop() {
        if (eventItems.size() > 0) {
            ArrayList<EventItem> uploadItems = new ArrayList<>(eventItems);
            eventItems.clear();
            ApiHandler.getInstance().pushEvent(projectId, projectKey, uploadItems);
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleEventLoop();
            }
        }, DURATION_SECONDS * 1000);
    }

    public synchronized void addOrUpdatePublicData(String key, Object value) {
        commonDataMap.put(key, value);
    }

    public void init(final Context context, String projectId, String projectKey) {
        // A call after the first returns at once and keeps the first credentials.
        if (isInitialized) {
            return;
        }
        this.projectId = projectId;
        this.projectKey = projectKey;

        new DeviceHelper(context).getDeviceData(new DeviceHelper.OnDeviceDataListener() {
            @Override
            public void onResult(HashMap<String, Object> deviceMap) {
                for (Map.Entry<String, Object> item : deviceMap.entrySet()) {
                    addOrUpdatePublicData("$" + item.getKey(), item.getValue());
                }
                String curDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
                boolean isFirstDay = false;
                // is_first_day is true only when the stored yyyyMMdd string differs from today's,
                // which makes it true for the first start of each calendar day.
                if (!PreferencesUtil.getString(context, "cur_date", "").equals(curDate)) {
                    PreferencesUtil.put(context, "cur_date", curDate);
                    isFirstDay = true;
                }
                boolean isFirst = false;
                // The flag reads as true when it was never stored, so is_first is true only on the
                // first start with empty preferences.
                if (PreferencesUtil.getBoolean(context, "is_first_launch", true)) {
                    PreferencesUtil.put(context, "is_first_launch", false);
                    isFirst = true;
                }

                HashMap<String, Object> pMap = new HashMap<>();
                pMap.put("is_first_day", isFirstDay);
                pMap.put("is_first", isFirst);
                pushEvent(EventType.TRACK, EventName.APP_START, null, pMap);
                // The first flush runs right after the app-start event is queued, so that event
                // goes out without waiting ten seconds.
                handleEventLoop();
            }
        });

        isInitialized = true;
    }

    /**
     * Public data is copied first and properties second, so a property with the same key wins:
     * public {'$model': 'A'} with properties {'$model': 'B'} sends 'B'. The snapshot is taken at
     * push time, so later public-data changes leave queued events unchanged.
     */
    public synchronized void pushEvent(EventType eventType, EventName eventName, String id, HashMap<String, ?> properties) {
        HashMap<String, Object> map = new HashMap<>();

        map.putAll(commonDataMap);
        map.putAll(properties);
        EventData eventData = new EventData(eventName == null ? "" : eventName.getName(), id, map);
        EventItem item = new EventItem(eventType.getType(), eventData);
        eventItems.add(item);
    }

    public synchronized void removePublicData(String key) {
        commonDataMap.remove(key);
    }

    /**
     * Each entry is stored through the synchronized single-key method, which takes the lock once
     * per entry.
     */
    public void addOrUpdatePublicData(Map<String, Object> map) {
        for (Map.Entry<String, Object> item : map.entrySet()) {
            addOrUpdatePublicData(item.getKey(), item.getValue());
        }
    }

    /**
     * Used for property-key lists, so the event carries the keys as its data and no public data.
     */
    public synchronized void pushEvent(EventType eventType, EventName eventName, String id, String[] properties) {
        EventData eventData = new EventData<>(eventName == null ? "" : eventName.getName(), id, properties);
        EventItem item = new EventItem(eventType.getType(), eventData);
        eventItems.add(item);
    }

    public static EventHandler getInstance() {
        return sInstance;
    }
}
