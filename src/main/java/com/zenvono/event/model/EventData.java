/*
 * Gson serializes this field by field, so the field names, distinct_id included, are the JSON keys
 * sent.
 */
package com.zenvono.event.model;

/**
 * 一条事件的内容，由Gson转成上报的json。properties是属性表，或userUnset时的属性名数组。
 */
public class EventData<T> {
    private String name;
    private String distinct_id;
    private T properties;

    public EventData(String name, String distinctId, T props) {
        this.name = name;
        this.distinct_id = distinctId;
        this.properties = props;
    }
}
