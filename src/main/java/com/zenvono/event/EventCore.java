/*
 * Static entry point that checks arguments and forwards them to the EventHandler singleton. init
 * must run first so the handler has the project credentials. The other calls queue track events or
 * user-property operations, or change the public data that is merged into events later queued with
 * a property map. Calls with missing or empty input return silently, except init, which throws.
 */
package com.zenvono.event;

import android.app.Activity;
import android.content.Context;

import com.zenvono.event.handler.EventHandler;

import java.util.HashMap;

/**
 * 核心类
 */

public class EventCore {
    /**
     * 初始化，需要在Application中。
     * @param context
     * @param projectId
     * @param projectKey
     */
    public static void init(Context context, String projectId, String projectKey) {
        if (context == null) {
            throw new RuntimeException("context 参数不能为空。");
        }
        if (projectId == null || projectKey == null) {
            throw new RuntimeException("projectId和projectKey参数不能为空。");
        }
        // An Activity is replaced by its Application, so the long-lived singleton and its
        // callbacks keep the application context rather than the Activity.
        if (context instanceof Activity) {
            context = ((Activity) context).getApplication();
        }
        EventHandler.getInstance().init(context, projectId, projectKey);
    }

    /**
     * 公用数据，会和以后上报的事件自动合并。
     *
     * @param key
     * @param value
     */
    public static void addOrUpdatePublicData(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        EventHandler.getInstance().addOrUpdatePublicData(key, value);
    }

    /**
     * 公用数据，会和以后上报的事件自动合并。
     *
     * @param map
     */
    public static void addOrUpdatePublicData(HashMap<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        EventHandler.getInstance().addOrUpdatePublicData(map);
    }

    /**
     * 添加事件，event_name不能为空。
     * @param event_name
     * @param distinct_id
     * @param properties
     */
    public static void pushEvent(EventName event_name, String distinct_id, HashMap<String, Object> properties) {
        // A track event with no properties is dropped rather than queued.
        if (event_name == null || properties == null || properties.isEmpty()) {
            return;
        }
        EventHandler.getInstance().pushEvent(EventType.TRACK, event_name, distinct_id, properties);
    }

    public static void userUnset(String distinct_id, String... propertyKeys) {
        if (distinct_id == null || propertyKeys == null || propertyKeys.length == 0) {
            return;
        }
        // The keys go through the array overload, so the unset event carries only the keys, with
        // no public data and an empty event name.
        EventHandler.getInstance().pushEvent(EventType.USER_UNSET, null, distinct_id, propertyKeys);
    }

    /**
     * 覆盖之前设置过的属性值。
     * @param distinct_id
     * @param properties
     */
    public static void userSet(String distinct_id, HashMap<String, Object> properties) {
        if (distinct_id == null || properties == null || properties.isEmpty()) {
            return;
        }
        EventHandler.getInstance().pushEvent(EventType.USER_SET, null, distinct_id, properties);
    }

    /**
     * 设置一次属性，如果之前有值，则不设置。
     * @param distinct_id
     * @param properties
     */
    public static void userOnce(String distinct_id, HashMap<String, Object> properties) {
        if (distinct_id == null || properties == null || properties.isEmpty()) {
            return;
        }
        EventHandler.getInstance().pushEvent(EventType.USER_ONCE, null, distinct_id, properties);
    }

    /**
     * 累加属性。
     * @param distinct_id
     * @param properties
     */
    public static void userAdd(String distinct_id, HashMap<String, Integer> properties) {
        if (distinct_id == null || properties == null || properties.isEmpty()) {
            return;
        }
        // The map's values must be Integers, unlike the other user-property calls, which accept
        // any Object.
        EventHandler.getInstance().pushEvent(EventType.USER_ADD, null, distinct_id, properties);
    }

    /**
     * 删除用户。
     */
    public static void userDel(String distinct_id) {
        if (distinct_id == null) {
            return;
        }
        // An empty map selects the map overload, so the delete event still carries the current
        // public data.
        EventHandler.getInstance().pushEvent(EventType.USER_DEL, null, distinct_id, new HashMap<String, Object>());
    }

    public static void removePublicData(String key) {
        if (key == null) {
            return;
        }
        EventHandler.getInstance().removePublicData(key);
    }
}
