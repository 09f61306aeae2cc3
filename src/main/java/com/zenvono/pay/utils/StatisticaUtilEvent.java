/*
 * Loads pairs of event names from the adjustevent.json asset into the static eventsList when the
 * class is first initialised. Each top-level key becomes faceAndfireEvent and its value becomes
 * adjustEvent. Callers scan the list and use the getters to map one name to the other. The asset
 * is read through the application returned by ZenvoNoPaySDK.getApplication().
 */
package com.zenvono.pay.utils;

import android.text.TextUtils;

import com.zenvono.pay.ZenvoNoPaySDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class StatisticaUtilEvent {
    public static List<StatisticaUtilEvent> eventsList = new ArrayList();
    private String adjustEvent;
    private String faceAndfireEvent;

    StatisticaUtilEvent(String faceAndfireEvent, String adjustEvent) {
        this.faceAndfireEvent = faceAndfireEvent;
        this.adjustEvent = adjustEvent;
    }

    private static String getJson(String fileName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ZenvoNoPaySDK.getApplication().getAssets().open(fileName)))) {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    // Lines are joined without separators, which suits JSON because line breaks
                    // are only whitespace there. A read failure returns an empty string.
                    sb.append(readLine);
                } else {
                    return sb.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getAdjustEvent() {
        return this.adjustEvent;
    }

    public String getFaceAndfireEvent() {
        return this.faceAndfireEvent;
    }

    static {
        eventsList.clear();
        String json = getJson("adjustevent.json");
        // An empty or missing file leaves the list empty. A parse error stops the loop and keeps
        // only the pairs already added, and malformed JSON adds none at all.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject events = new JSONObject(json);
                Iterator<String> keys = events.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    eventsList.add(new StatisticaUtilEvent(key, events.getString(key)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
