/*
 * Static builders for the small parameter maps the API classes send. Every value is a String, so
 * numbers go through String.valueOf.
 */
package api;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameter maps shared by the API classes. Each call returns a new map, so one request's
 * additions never reach another.
 */
public abstract class BaseApi {

    public static Map<String, String> pageParams(int page, int count) {
        Map<String, String> params = new HashMap<>();
        // For example, pageParams(1, 10) yields page=1 and count=10.
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    /**
     * Names the kind of item asked for, the way MessageApi's read request sends type=message.
     */
    public static Map<String, String> noticeParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "notice");
        return params;
    }
}
