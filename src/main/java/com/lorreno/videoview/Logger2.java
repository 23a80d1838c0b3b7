/*
 * Forwards each log call of the video view, tag and message unchanged, to the same-named method of
 * the mobilecommon Logger2.
 */
package com.lorreno.videoview;

/**
 * Log of the video view; follows the app's log switch (mobilecommon Logger2).
 */
public class Logger2 {

    public static void log(String tag, String msg) {
        // Fully qualified because this class shares the simple name Logger2; an unqualified call
        // would call this method itself.
        com.mm.android.mobilecommon.utils.Logger2.log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        com.mm.android.mobilecommon.utils.Logger2.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        com.mm.android.mobilecommon.utils.Logger2.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        com.mm.android.mobilecommon.utils.Logger2.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        com.mm.android.mobilecommon.utils.Logger2.error(tag, msg);
    }
}
