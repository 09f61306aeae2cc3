/*
 * Keeps order parameters as string pairs in a HashMap; putting an existing key replaces its value.
 */
package com.zenvono.pay.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单参数 map
 */
public class AFParams {

    private Map<String, String> map = new HashMap<>();

    public String get(String key) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    public void put(String key, String value) {
        map.put(key, value);
    }

    public String remove(String key) {
        if (map.containsKey(key)) {
            return map.remove(key);
        }
        return null;
    }

    /**
     * Returns the live map, so changes made through it alter these parameters.
     */
    public Map<String, String> getMap() {
        return map;
    }

}
