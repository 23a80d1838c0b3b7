/*
 * Each method that writes checks the static logEnabled flag, which is off by default, and only
 * then passes the message to android.util.Log at the matching level. The short names and
 * setLogEnable forward to the long ones.
 */
package com.mm.android.mobilecommon.utils;

import android.util.Log;

/**
 * The app's log switch: messages go to android.util.Log only while logEnabled is set.
 */
public class Logger2 {
    public static boolean isDebug = false;
    /**
     * Public, so callers can also flip it directly without going through setLogEnabled.
     */
    public static boolean logEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogEnable(boolean enabled) {
        setLogEnabled(enabled);
    }

    /**
     * android.util.Log rejects a null message, so a null message is logged as the text null
     * instead.
     */
    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    /**
     * Logs at info level, the same as info().
     */
    public static void log(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, text(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, text(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, text(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (logEnabled) {
            Log.w(tag, text(msg));
        }
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (logEnabled) {
            Log.e(tag, text(msg));
        }
    }

    public static void logException(String tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.e(tag, text(msg), tr);
        }
    }
}
