package com.mm.android.mobilecommon.utils;

/**
 * Log calls under other names; they go to Logger2.
 */
public class LogUtil {
    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }
}
