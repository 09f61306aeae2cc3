/*
 * Stand-in for the Cocos2d-x Lua bridge. There is no Lua here: each call that would reach Lua
 * is recorded in order and printed, so that the start and the tests read what Lua got.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    /** One call to Lua: a callback id or a global function name, and the string handed over. */
    public static final class Call {
        public final String target;
        public final String value;

        Call(String target, String value) {
            this.target = target;
            this.value = value;
        }

        @Override
        public String toString() {
            return target + "(" + value + ")";
        }
    }

    private static final List<Call> CALLS = new ArrayList<>();

    public static synchronized List<Call> calls() {
        return new ArrayList<>(CALLS);
    }

    public static synchronized void clear() {
        CALLS.clear();
    }

    private static synchronized int record(String target, String value) {
        Call call = new Call(target, value);
        CALLS.add(call);
        System.out.println("Lua <- " + call);
        return 0;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return record("#" + luaFunctionId, value);
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return record(luaFunctionName, value);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return record("release#" + luaFunctionId, null);
    }
}
