/*
 * Gson serializes this, so type and data become the JSON keys of the line.
 */
package com.zenvono.event.model;

/**
 * 上报的一行：事件类型和事件内容。
 */
public class EventItem {
    private String type;
    private EventData data;

    public EventItem(String type, EventData data) {
        this.type = type;
        this.data = data;
    }
}
