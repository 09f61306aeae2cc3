/*
 * Wraps android.util.Log so messages go out only while the static logEnabled flag is on. Each tag
 * gets prefix added in front, and buildMessage rewrites the text to carry the calling thread ID
 * and the class and method that logged. Logging starts off, and setLogEnabled decides it from the
 * system locale, so the flag a caller passes takes effect only on one locale. Each level d, e, i,
 * v and w has overloads for a message, a Throwable, or both.
 */
package com.zenvono.pay.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

public class LogUtil {

    /**
     * Shared by all callers without locking; false until setLogEnabled turns it on.
     */
    private static boolean logEnabled = false;       //是否进行日志的输出
    /**
     * Prepended to each tag, so tag Pay becomes "Log** Pay"; setPrefix changes it for later calls.
     */
    private static String prefix = "Log** ";        //日志输出的前缀

    /**
     * 获取调用对应log函数的线程号和方法名
     */
    private static String buildMessage(final String msg) {
        // A fresh Throwable captures the current call stack; element 0 is buildMessage and element
        // 1 the logging method, so the search starts at 2.
        final Throwable throwable = new Throwable().fillInStackTrace();
        final StackTraceElement[] traceElements = throwable.getStackTrace();
        String callMethod = "";
        String callClzz = "";
        int index = 2;
        while (index < traceElements.length) {
            if (traceElements[index].getClass().equals(LogUtil.class)) {
                index++;
            } else {
                // The first element examined names the caller, giving a call string such as
                // com.example.Foo#bar; with fewer than three frames both parts stay empty and the
                // call string is just "#".
                callClzz = traceElements[index].getClassName();
                callMethod = traceElements[index].getMethodName();
                break;
            }
        }
        long threadId = Thread.currentThread().getId();
        String call = callClzz + "#" + callMethod;
        // Locale.US keeps the thread ID digits ASCII on any device; example output: call thread
        // id:[1] ,call method:com.example.Foo#bar: hello.
        return String.format(Locale.US, "call thread id:[%d] ,call method:%s: %s", threadId, call, msg);
    }

    public static void d(final String tag, final String msg) {
        if (logEnabled) {
            Log.d(prefix + tag, buildMessage(msg));
        }
    }

    public static void e(final String tag, final String msg) {
        if (logEnabled) {
            Log.e(prefix + tag, buildMessage(msg));
        }
    }

    public static void i(final String tag, final String msg) {
        if (logEnabled) {
            Log.i(prefix + tag, buildMessage(msg));
        }
    }

    /**
     * 根据系统语言来确定SDK的log是否打印出来
     */
    public static void setLogEnabled(boolean log) {
        // Resources.getSystem gives the device-wide locale, and language and country are joined as
        // in zh-CN or en-US.
        Configuration config = Resources.getSystem().getConfiguration();
        String lang = config.locale.getLanguage() + "-" + config.locale.getCountry();
        // Only the exact value zh-CN takes the passed flag; every other locale, including zh-TW
        // and en-US, forces logging off, so setLogEnabled(true) on an en-US device leaves it
        // false.
        if (lang.equals("zh-CN")) {
            logEnabled = log;
        } else if (lang.contains("zh")) {
            logEnabled = false;
        } else if (lang.contains("en")) {
            logEnabled = false;
        }else {
            logEnabled = false;
        }
    }

    public static void v(final String tag, final String msg) {
        if (logEnabled) {
            Log.v(prefix + tag, buildMessage(msg));
        }
    }

    public static void w(final String tag, final String msg) {
        if (logEnabled) {
            Log.w(prefix + tag, buildMessage(msg));
        }
    }

    public static void d(final String tag, final Throwable throwable) {
        if (logEnabled) {
            // Throwable-only overloads pass an empty message, so the line ends after the caller
            // name and the stack trace follows.
            Log.d(prefix + tag, buildMessage(""), throwable);
        }
    }

    public static void e(final String tag, final Throwable throwable) {
        if (logEnabled) {
            Log.e(prefix + tag, buildMessage(""), throwable);
        }
    }

    public static void i(final String tag, final Throwable throwable) {
        if (logEnabled) {
            Log.i(prefix + tag, buildMessage(""), throwable);
        }
    }

    public static void v(final String tag, final Throwable throwable) {
        if (logEnabled) {
            Log.v(prefix + tag, buildMessage(""), throwable);
        }
    }

    public static void w(final String tag, final Throwable throwable) {
        if (logEnabled) {
            Log.w(prefix + tag, buildMessage(""), throwable);
        }
    }

    public static void d(final String tag, final String msg, final Throwable throwable) {
        if (logEnabled) {
            Log.d(prefix + tag, buildMessage(msg), throwable);
        }
    }

    public static void e(final String tag, final String msg, final Throwable throwable) {
        if (logEnabled) {
            Log.e(prefix + tag, buildMessage(msg), throwable);
        }
    }

    public static void i(final String tag, final String msg, final Throwable throwable) {
        if (logEnabled) {
            Log.i(prefix + tag, buildMessage(msg), throwable);
        }
    }

    public static void v(final String tag, final String msg, final Throwable throwable) {
        if (logEnabled) {
            Log.v(prefix + tag, buildMessage(msg), throwable);
        }
    }

    public static void w(final String tag, final String msg, final Throwable throwable) {
        if (logEnabled) {
            Log.w(prefix + tag, buildMessage(msg), throwable);
        }
    }

    public static String getPrefix() {
        return prefix;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setPrefix(final String pre) {
        prefix = pre;
    }
}
