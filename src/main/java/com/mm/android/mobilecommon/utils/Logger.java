package com.mm.android.mobilecommon.utils;

/**
 * Log calls under another name; they go to Logger2.
 */
public class Logger {
    public static void e(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}
