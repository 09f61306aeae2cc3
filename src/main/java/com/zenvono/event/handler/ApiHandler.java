package com.zenvono.event.handler;

import com.zenvono.event.helper.NetHelper;
import com.zenvono.event.model.EventItem;
import com.zenvono.event.utils.GsonUtils;
import com.zenvono.event.utils.MD5Util;

import java.util.List;

/**
 * Serializes a batch of queued events into newline-separated JSON, signs it, and posts it through
 * one shared NetHelper.
 */
public class ApiHandler {
    private static ApiHandler sHandler = new ApiHandler();
    private NetHelper mNetHelper = new NetHelper();

    private ApiHandler() {}


    public void pushEvent(String projectId, String projectKey, List<EventItem> items) {
        StringBuilder json = new StringBuilder();
        // items must be non-empty. The last element is found first so that no newline is appended
        // after it.
        EventItem lastItem = items.get(items.size() - 1);
        for (EventItem item : items) {
            json.append(GsonUtils.toJson(item));
            if (lastItem != item) {
                json.append("\n");
            }
        }
        String jsonStr = json.toString();
        long curTime = (System.currentTimeMillis() / 1000);
        // The signature is the MD5 of the project id, the time in seconds, the body and the key,
        // joined by single spaces. The same time value is sent in the query string.
        String signStr = projectId + " " + curTime + " " + jsonStr + " " + projectKey;
        String sign = MD5Util.getMD5(signStr);
        mNetHelper.post(System.getProperty("zenvono.tracker.url", "https://tracker.example/") + "api/event/report?project_id=" + projectId + "&lib=android_sdk&time=" + curTime + "&sign=" + sign, jsonStr, NetHelper.RequestDataType.Json, new NetHelper.PlainTextCallback() {
            @Override
            public void onSuccess(String msg) {
            }

            // Both outcomes are ignored; the batch has already left the queue, so a failed post is
            // not queued again.
            @Override
            public void onFailed(int errorCode, String msg) {
            }
        });
    }

    public static ApiHandler getInstance() {
        return sHandler;
    }
}
