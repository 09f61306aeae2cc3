/*
 * One shared default Gson instance converts any object to JSON.
 */
package com.zenvono.event.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static Gson sGson = new Gson();

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }
}
