package com.zenvono.pay.utils;

/**
 * Names of the game's (CP) events. SDKHelper.noticeCpEvent looks up a public static String field
 * by the name Lua sends and reports the field's value; a name with no field here is reported as
 * sent. No event names are known in this project, so there are no fields yet: every name goes
 * out as Lua sent it. Add one as {@code public static String LUA_NAME = "event_name";}.
 */
public class CPEvent {
}
