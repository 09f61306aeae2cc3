/*
 * Each constant carries a lower-case snake_case string that is sent instead of its Java name, e.g.
 * USER_SET sends user_set.
 */
package com.zenvono.event;

/**
 * 事件类型，getType()是上报时使用的值。
 */
public enum EventType {
    TRACK("track"),
    USER_SET("user_set"),
    USER_UNSET("user_unset"),
    USER_ADD("user_add"),
    USER_ONCE("user_once"),
    USER_DEL("user_del");

    private String type;

    EventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
