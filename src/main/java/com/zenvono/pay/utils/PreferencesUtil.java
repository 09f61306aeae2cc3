/*
 * Stores the SDK's settings in one private SharedPreferences file: put picks the typed setter from
 * the value's runtime class, the getters read back by type, and shareBroadcast builds a first-time
 * check on top of both.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, all in one SharedPreferences file.
 */
public class PreferencesUtil {
    /**
     * Renaming this file leaves values saved under the old name unread.
     */
    private static final String PREFERENCES_NAME = "zenvono_sdk";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Strings, ints, longs, floats and booleans keep their type; anything else is stored as its
     * string.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A Double 1.5 is saved as the string "1.5" and a null value as the string "null";
            // reading such keys with getInt or getBoolean throws ClassCastException.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after sees the new value.
        editor.apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    /**
     * True only the first time it is asked for a key; the key is then marked as done.
     */
    public static boolean shareBroadcast(Context context, String key) {
        if (getBoolean(context, key, false)) {
            return false;
        }
        put(context, key, true);
        return true;
    }
}
