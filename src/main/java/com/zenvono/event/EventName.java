/*
 * Wraps a fixed event name string. APP_START is the one predefined name; any other is made through
 * the public constructor.
 */
package com.zenvono.event;

/**
 * 事件名称，getName()是上报时使用的名称。
 */
public class EventName {
    /**
     * 应用启动，EventHandler在初始化完成时自动上报。
     */
    public static final EventName APP_START = new EventName("app_start");

    private String name;

    public EventName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
